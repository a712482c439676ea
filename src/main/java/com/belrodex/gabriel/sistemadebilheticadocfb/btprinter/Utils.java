package com.belrodex.gabriel.sistemadebilheticadocfb.btprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Conversões para a impressora: imagens em raster ESC/POS e o bloco separador dos talões.
 */
class Utils {
    public static final byte[] UNICODE_TEXT = "================================".getBytes();

    //Converte a imagem no comando GS v 0: um bit por ponto, 1 = ponto escuro
    public static byte[] decodeBitmap(Bitmap bmp) {
        int largura = bmp.getWidth();
        int altura = bmp.getHeight();
        int bytesLinha = (largura + 7) / 8;
        byte[] comando = new byte[8 + bytesLinha * altura];
        comando[0] = 0x1D;
        comando[1] = 0x76;
        comando[2] = 0x30;
        comando[3] = 0x00;
        comando[4] = (byte) (bytesLinha % 256);
        comando[5] = (byte) (bytesLinha / 256);
        comando[6] = (byte) (altura % 256);
        comando[7] = (byte) (altura / 256);
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                int cor = bmp.getPixel(x, y);
                int luz = (Color.red(cor) * 299 + Color.green(cor) * 587 + Color.blue(cor) * 114) / 1000;
                if (Color.alpha(cor) > 127 && luz < 160)
                    comando[8 + y * bytesLinha + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return comando;
    }
}
