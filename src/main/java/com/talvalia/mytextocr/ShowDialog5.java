package com.talvalia.mytextocr;

/**
 * The task screen's confirm dialog; it is ShowDialog2's.
 */
public class ShowDialog5 extends ShowDialog2 {
}
