package c.a.a.c_2;

/**
 * Stand-in for the obfuscated library's colour wheel type that ColorPickerDialog passes to the
 * chooser builder; no registry serves it.
 */
public enum c_3 {
    FLOWER
}
