// Substituto do QRGEncoder (androidmads.library.qrgenearator), que nenhum repositório serve:
// só os membros que BTPrint.printPhotoQR chama; a codificação QR é feita pelo zxing core.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRGEncoder {
    private final String data;
    private final int dimension;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        BitMatrix matriz = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension);
        Bitmap bmp = Bitmap.createBitmap(matriz.getWidth(), matriz.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matriz.getHeight(); y++)
            for (int x = 0; x < matriz.getWidth(); x++)
                bmp.setPixel(x, y, matriz.get(x, y) ? Color.BLACK : Color.WHITE);
        return bmp;
    }
}
