/*
 * getDefault builds a new Justcode on every call, and RGBColor returns its text unchanged; key,
 * salt and iv are never read.
 */
package obnovo.videostatus.marathivideostatus;

/**
 * Stand-in for the app's own text hider: it decodes nothing. getDefault gives an instance and
 * RGBColor hands its text back unchanged, so the launcher's feed address is a plain setting.
 */
public class Justcode {

    public static Justcode getDefault(String key, String salt, byte[] iv) {
        return new Justcode();
    }

    public String RGBColor(String text) {
        return text;
    }
}
