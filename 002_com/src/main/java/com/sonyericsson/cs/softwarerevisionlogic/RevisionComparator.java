package com.sonyericsson.cs.softwarerevisionlogic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Compares software revisions such as R1A, R2B017 or 1.2.3.A.0.45. A revision is read as runs of
 * digits and runs of letters (other characters only separate runs); runs are compared in order,
 * digits by value and letters alphabetically, and a revision that goes on after an equal start is
 * the newer one.
 */
public class RevisionComparator {

    /**
     * @param revision the revision to compare.
     * @param other the revision to compare it with.
     * @return 1 if revision is newer than other, 0 if they are the same, -1 if it is older.
     * @throws RevisionLogicException if either is empty, or a run of digits in one stands where
     *         the other has letters.
     */
    public int compareRevisions(final String revision, final String other) throws RevisionLogicException {
        final List<String> first = split(revision);
        final List<String> second = split(other);
        for (int i = 0; i < first.size() && i < second.size(); i++) {
            final String a = first.get(i);
            final String b = second.get(i);
            final boolean digitsA = Character.isDigit(a.charAt(0));
            if (digitsA != Character.isDigit(b.charAt(0))) {
                throw new RevisionLogicException("Revisions " + revision + " and " + other + " do not compare");
            }
            final int result = digitsA ? new BigInteger(a).compareTo(new BigInteger(b))
                    : a.compareToIgnoreCase(b);
            if (result != 0) {
                return result > 0 ? 1 : -1;
            }
        }
        return Integer.signum(first.size() - second.size());
    }

    private static List<String> split(final String revision) throws RevisionLogicException {
        final List<String> runs = new ArrayList<String>();
        if (revision != null) {
            final StringBuilder run = new StringBuilder();
            for (int i = 0; i <= revision.length(); i++) {
                final char c = i < revision.length() ? revision.charAt(i) : ' ';
                final boolean sameKind = run.length() > 0 && Character.isLetterOrDigit(c)
                        && Character.isDigit(c) == Character.isDigit(run.charAt(0));
                if (run.length() > 0 && !sameKind) {
                    runs.add(run.toString());
                    run.setLength(0);
                }
                if (Character.isLetterOrDigit(c)) {
                    run.append(c);
                }
            }
        }
        if (runs.isEmpty()) {
            throw new RevisionLogicException("No revision in " + revision);
        }
        return runs;
    }
}
