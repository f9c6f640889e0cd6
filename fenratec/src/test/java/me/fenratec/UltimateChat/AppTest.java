/*
 * Holds one JUnit test that asserts true and so always passes.
 */
package me.fenratec.UltimateChat;

import org.junit.Assert;
import org.junit.Test;

public class AppTest {
    @Test
    public void shouldAnswerWithTrue() {
        Assert.assertTrue(true);
    }
}
