package startcheck;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

/**
 * Starts the framework with ./run.sh (after package) and checks that the bundle of each part in the build is active.
 */
class StartIT {

    /**
     * Parts whose activator can't start here, and what it throws. These are named gaps of the start issue:
     * UnsatisfiedLinkError: the part loads a native library whose name is a hidden (blank) string, and no such
     * library is on this machine (084's MemstickException wraps the same).
     * InvalidSyntaxException: the activator looks up a protocol (or identification) by name, and the names and the
     * service filters are hidden (blank) strings, so the framework can't parse the filter; 028's service filter is a
     * hidden (blank) string around the class name.
     */
    private static final Map<String, String> KNOWN_GAPS = Map.ofEntries(
            Map.entry("019_protocol", "UnsatisfiedLinkError"),
            Map.entry("039_protocol", "UnsatisfiedLinkError"),
            Map.entry("085_misnative", "UnsatisfiedLinkError"),
            Map.entry("090_s1sl", "UnsatisfiedLinkError"),
            Map.entry("091_sef3x1", "UnsatisfiedLinkError"),
            Map.entry("092_sepinative", "UnsatisfiedLinkError"),
            Map.entry("012_cust", "InvalidSyntaxException"),
            Map.entry("013_sucr", "InvalidSyntaxException"),
            Map.entry("014_cust", "InvalidSyntaxException"),
            Map.entry("015_sucr", "InvalidSyntaxException"),
            Map.entry("016_cust", "InvalidSyntaxException"),
            Map.entry("017_sucr", "InvalidSyntaxException"),
            Map.entry("018_handshake", "InvalidSyntaxException"),
            Map.entry("020_cust", "InvalidSyntaxException"),
            Map.entry("025_cust", "InvalidSyntaxException"),
            Map.entry("026_sucr", "InvalidSyntaxException"),
            Map.entry("031_sucr", "InvalidSyntaxException"),
            Map.entry("032_cust", "InvalidSyntaxException"),
            Map.entry("033_sucr", "InvalidSyntaxException"),
            Map.entry("034_handshake", "InvalidSyntaxException"),
            Map.entry("037_cust", "InvalidSyntaxException"),
            Map.entry("040_softwareupdate", "InvalidSyntaxException"),
            Map.entry("041_sucr", "InvalidSyntaxException"),
            Map.entry("028_protocol", "InvalidSyntaxException"),
            Map.entry("030_identification", "InvalidSyntaxException"),
            Map.entry("035_identification", "InvalidSyntaxException"),
            Map.entry("036_identification", "InvalidSyntaxException"),
            Map.entry("084_memstick", "MemstickException"));

    @Test
    void bundlesOfThePartsInTheBuildStart() throws Exception {
        Path log = Path.of("target", "run", "startcheck.log");
        Files.createDirectories(log.getParent());
        Process run = new ProcessBuilder("bash", "run.sh").redirectErrorStream(true).redirectOutput(log.toFile()).start();
        assertTrue(run.waitFor(5, TimeUnit.MINUTES), "run.sh did not end");
        List<String> output = Files.readAllLines(log);
        String report = String.join("\n", output);
        assertTrue(output.contains("started: service-client"), report);
        String pom = Files.readString(Path.of("pom.xml"));
        File[] manifests = new File(".").listFiles(dir -> dir.getName().matches("\\d{3}_.+")
                && new File(dir, "META-INF/MANIFEST.MF").isFile());
        for (File dir : manifests) {
            String part = dir.getName();
            try (InputStream in = Files.newInputStream(dir.toPath().resolve("META-INF/MANIFEST.MF"))) {
                Attributes main = new Manifest(in).getMainAttributes();
                String activator = main.getValue("Bundle-Activator");
                // run.sh starts a whole part of the build, and a part whose activator is built
                boolean inBuild = pom.contains("<include>" + part + "/src/main/java/**/*.java</include>")
                        || activator != null && new File("target/classes/" + activator.trim().replace('.', '/')
                                + ".class").isFile();
                if (inBuild) {
                    String name = main.getValue("Bundle-SymbolicName").split(";")[0];
                    String gap = KNOWN_GAPS.get(part);
                    assertTrue(output.contains("started: " + name) || gap != null && output.stream().anyMatch(
                            line -> line.startsWith("failed: " + name + ": ") && line.contains(gap)),
                            part + "\n" + report);
                }
            }
        }
    }
}
