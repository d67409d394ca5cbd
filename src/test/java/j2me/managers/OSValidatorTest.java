/*
 * Checks that OSValidator reports "linux" when the test runs on Linux.
 */
package j2me.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.junit.jupiter.api.Test;

class OSValidatorTest {

    @Test
    void linuxPicksTheLinuxNativeJar() {
        // Other systems skip the test rather than fail it.
        assumeTrue(System.getProperty("os.name").toLowerCase().contains("linux"));
        assertEquals("linux", OSValidator.getOSName());
    }
}
