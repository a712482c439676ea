/*
 * Fixed ESC/POS byte sequences for the Bluetooth printer, named for alignment, colour, font, bold
 * and line feed. Each array is a single shared static instance, so writing into one would change
 * every later use.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.btprinter;

/**
 * Comandos ESC/POS enviados à impressora Bluetooth.
 */
class PrinterCommands {
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    public static final byte[] FEED_LINE = {10};
    public static final byte[] ESC_FONT_COLOR_DEFAULT = {0x1B, 0x72, 0x00};
    public static final byte[] FS_FONT_ALIGN = {0x1C, 0x21, 0x00, 0x1B, 0x21, 0x00};
    public static final byte[] ESC_CANCEL_BOLD = {0x1B, 0x45, 0x00};
}
