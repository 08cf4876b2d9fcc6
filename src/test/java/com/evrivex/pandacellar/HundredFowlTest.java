/*
 * Captures System.out while test2.main runs and compares it with three expected lines, restoring
 * the original stream in finally even if main throws. Each expected line's numbers add up to 100:
 * 4 + 18 + 78, 8 + 11 + 81 and 12 + 4 + 84.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The hundred-fowl puzzle that test2 solves, run as a program. */
public class HundredFowlTest {

    @Test
    public void printsEachSolution() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            test2.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // %n is swapped for the platform line separator, since println ends each line with it.
        assertEquals("4 18 78%n8 11 81%n12 4 84%n".replace("%n", System.lineSeparator()), printed.toString());
    }
}
