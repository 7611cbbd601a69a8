package startcheck;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Starts the framework with ./run.sh (after package) and checks that the bundle of each part in the build is active.
 */
class StartIT {

    /**
     * Parts whose activator can't start here, and what it throws: each loads a native library whose name is a hidden
     * (blank) string, and no such library is on this machine; 028's service filter is a hidden (blank) string.
     * These are named gaps of the start issue.
     */
    private static final Map<String, String> KNOWN_GAPS = Map.of(
            "019_protocol", "UnsatisfiedLinkError",
            "028_protocol", "InvalidSyntaxException",
            "039_protocol", "UnsatisfiedLinkError",
            "085_misnative", "UnsatisfiedLinkError",
            "090_s1sl", "UnsatisfiedLinkError",
            "091_sef3x1", "UnsatisfiedLinkError",
            "092_sepinative", "UnsatisfiedLinkError");

    @Test
    void bundlesOfThePartsInTheBuildStart() throws Exception {
        Path log = Path.of("target", "run", "startcheck.log");
        Files.createDirectories(log.getParent());
        Process run = new ProcessBuilder("bash", "run.sh").redirectErrorStream(true).redirectOutput(log.toFile()).start();
        assertTrue(run.waitFor(5, TimeUnit.MINUTES), "run.sh did not end");
        List<String> output = Files.readAllLines(log);
        String report = String.join("\n", output);
        assertTrue(output.contains("started: service-client"), report);
        Matcher part = Pattern.compile("<include>(\\d{3}_[^/]+)/src/main/java/\\*\\*/\\*\\.java</include>")
                .matcher(Files.readString(Path.of("pom.xml")));
        while (part.find()) {
            File manifest = new File(part.group(1), "META-INF/MANIFEST.MF");
            if (manifest.isFile()) {
                try (InputStream in = Files.newInputStream(manifest.toPath())) {
                    String name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
                    String gap = KNOWN_GAPS.get(part.group(1));
                    assertTrue(output.contains("started: " + name) || gap != null && output.stream().anyMatch(
                            line -> line.startsWith("failed: " + name + ": ") && line.contains(gap)),
                            part.group(1) + "\n" + report);
                }
            }
        }
    }
}
