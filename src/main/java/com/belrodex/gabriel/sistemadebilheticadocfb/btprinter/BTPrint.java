/*
 * Drives a Bluetooth receipt printer over an RFCOMM socket. findBT picks the bonded device whose
 * name equals the one given to setDispositivo, openBT connects and opens the streams, the print
 * methods write text, command bytes and bitmaps to the output stream, and closeBT stops the reader
 * and closes everything; print calls need the streams that openBT assigns. A background thread
 * started on connect reads newline-terminated replies and stores each one in Estado through a
 * Handler. Estado also holds the status text that findBT, openBT and closeBT set.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.btprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.UUID;

/**
 * Extends AppCompatActivity because findBT calls its startActivityForResult to ask the user to
 * switch Bluetooth on.
 */
class BTPrint extends AppCompatActivity
{
    /**
     * Last status text: either a message set by findBT, openBT or closeBT, or the latest
     * newline-terminated line the printer sent back.
     */
    private String Estado;
    /**
     * Name that findBT matches with a case-sensitive equals; it must be set through setDispositivo
     * before findBT runs.
     */
    private String Dispositivo;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mmSocket;
    private BluetoothDevice mmDevice;

    /**
     * Static, so every instance and the static resetPrint share them, and each openBT replaces
     * them for all of them.
     */
    private static OutputStream mmOutputStream;
    private static InputStream mmInputStream;
    private Thread workerThread;

    //AS VARIAVEIS A SEGUIR SAO USADAS PARA RECEBER DADOS DA IMPRESSORA ==========================
    private byte[] readBuffer;
    /**
     * Number of bytes collected in readBuffer since the last newline; it goes back to 0 each time
     * a line is handed off.
     */
    private int readBufferPosition;
    /**
     * Set by closeBT or by a read error to end the reader loop; volatile so the worker thread sees
     * a write made on another thread.
     */
    private volatile boolean stopWorker;
    byte FONT_TYPE;
    //=============================================================================================

    //BUSCANDO A IMPRESSORA PAREADA CUJO NOME CORRESPONDE AO DISPOSITIVO DEFINIDO
    protected boolean findBT()
    {
        // The result only says the search ran without an exception, matched or not: Estado tells
        // whether a device was found, and mmDevice is set only on a match. The enable request is
        // launched without waiting for its result before the bonded devices are read.
        try
        {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null)
            {
                Estado = "O bluetooth esta desligado.";
            }

            if(!mBluetoothAdapter.isEnabled())
            {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if(pairedDevices.size() > 0)
            {
                // The first bonded device with an equal name wins; if several share the name, the
                // set's iteration order decides which one.
                for(BluetoothDevice device : pairedDevices)
                {
                    if(device.getName().equals(Dispositivo))
                    {
                        mmDevice = device;
                        Estado = "Impressora encotrada.";
                        return true;
                    }
                }
            }
            Estado = "Impressora Bluetooth não encotrada.";
            return true;
        }
        catch (Exception e)
        {
            // Any runtime failure during the search ends up here and reports false.
            e.printStackTrace();
            return false;
        }

    }

    //ABRINDO CONEXAO COM A IMPRESSORA BLUETOOTH
    protected boolean openBT() throws IOException
    {
        // Requires findBT to have set mmDevice. Any failure, including no device or a refused
        // connection, is caught, closes the socket it made, and returns false; Estado is left
        // unchanged.
        try
        {
            // Fixed service UUID used to look up the RFCOMM socket on the chosen device.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            // connect blocks until the link is up, or throws, which the catch below handles.
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();

            //COLOCANDO A IMPRESSORA NO MODO FONTE PEQUENA
            byte[] config = new byte[]
                    {
                            27, 33, 3
                    };
            // Sent once right after connecting, so printing starts in the same font that
            // printCustom selects for size 0.
            mmOutputStream.write(config);
            //================================================================

            beginListenForData();
            Estado = "Impressora Conectada com sucesso.";
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (mmSocket != null) mmSocket.close();
            return false;
        }
    }

    //LENDO DADOS RECEBIDOS DA IMPRESSORA
    private void beginListenForData()
    {
        try
        {
            // new Handler() binds to the calling thread's Looper, so the posted Estado updates run
            // on that thread; on a thread without a Looper the constructor throws, and the outer
            // catch only logs it, so no reader starts.
            final Handler handler = new Handler();
            final byte delimiter = 10; //This is the ASCII code for a newline character
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable()
            {
                public void run() {
                    // Polls available() instead of blocking on read, so the loop checks stopWorker
                    // between reads.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // On a newline, the bytes gathered so far become one US-ASCII
                                    // string and the newline itself is dropped; for example, bytes
                                    // 'O', 'K', 10 yield "OK" and reset the position to 0.
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(
                                                readBuffer, 0,
                                                encodedBytes, 0,
                                                encodedBytes.length
                                        );
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        // Posted rather than assigned here, so Estado is written
                                        // on the Handler's thread.
                                        handler.post(new Runnable() {
                                            public void run() {
                                                Estado = data;
                                            }
                                        });
                                    } else {
                                        // Bytes other than the newline keep accumulating across
                                        // packets, so a line split over two reads is joined.
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            // A read failure, such as one on a stream already closed by closeBT,
                            // ends the loop.
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //FECHANDO CONEXAO COM IMPRESSORA
    protected boolean closeBT() throws IOException
    {
        try
        {
            // Set first so the reader loop stops before the streams it polls are closed.
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();

            Estado = "Impressora Bluetooth Desconectada com sucesso.";
            return true;
        }
        catch (Exception e)
        {
            // Called before openBT, the null streams make this fail, and it returns false.
            e.printStackTrace();
            return false;
        }

    }

    public String getEstado() {
        return Estado;
    }

    //AS proximas funcoes imprimem conteudos diversos deste que o Bluetooth ja esteja
    //conectado
    public void printCustom(String msg, int size, int align)
    {
        //Define a fonte
        byte[] font1 =
                {
                        27, 33, 3
                };
        byte[] font2 =
                {
                        27, 33, 8
                };
        byte[] font3 =
                {
                        27, 33, 32
                };
        byte[] font4 =
                {
                        27, 33, 16
                };
        // Each call writes a font command, an alignment command, the text and a line feed. A size
        // outside 0–3 or an align outside 0–2 writes no command, so the font or alignment sent
        // earlier still applies.
        try
        {
            //Definindo a fonte
            switch (size)
            {
                case 0:
                    mmOutputStream.write(font1);
                    break;
                case 1:
                    mmOutputStream.write(font2);
                    break;
                case 2:
                    mmOutputStream.write(font3);
                    break;
                case 3:
                    mmOutputStream.write(font4);
                    break;
            }

            //Definindo o alinhamento
            switch (align)
            {
                case 0:
                    mmOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    mmOutputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;

            }
            // getBytes uses the platform default charset, so accented text is sent in that
            // encoding.
            mmOutputStream.write(msg.getBytes());
            mmOutputStream.write(PrinterCommands.FEED_LINE); //Quebra de linha
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //IMPRIMINDO IMAGEM DOS RECURSOS
    public void printPhoto(int img, Resources res)
    {
        try
        {
            Bitmap bmp = BitmapFactory.decodeResource(res,
                    img);
            // decodeResource returns null when the id does not decode to a bitmap; that case is
            // only logged and nothing is printed.
            if (bmp != null)
            {
                // The image bytes come from Utils.decodeBitmap; centering is sent first, and
                // printText(byte[]) adds a line feed after the image.
                byte[] command = Utils.decodeBitmap(bmp);
                mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            }
            else
            {
                Log.e("Print Photo error", "the file isn't exists");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    //IMPRIMIR QRCODE
    public void printPhotoQR(String str, int width)
    {
        // width is given to the encoder as the QR size; the resulting bitmap then takes the same
        // path as in printPhoto.
        QRGEncoder qrgEncoder = new QRGEncoder(str, null, "TEXT_TYPE", width);
        try
        {
            Bitmap bmp = qrgEncoder.encodeAsBitmap();
            if (bmp != null)
            {
                byte[] command = Utils.decodeBitmap(bmp);
                mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else
            {
                Log.e("Print qrcode error", "the picture is null");
            }
        } catch (WriterException etu)
        {
            // Encoding failures are only logged, and nothing reaches the printer.
            Log.v("GenerateQRCode error", etu.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e("PrintTools error", "the picture isn't exists");
        }
    }

    //IMPRIMINDO SIMBOLOS DIVERSOS
    public void printUnicode()
    {
        try
        {
            // The centering sent here stays in effect for later writes until another alignment
            // command is sent.
            mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //QUEBRA DE LINHA
    public void printNewLine()
    {
        try
        {
            mmOutputStream.write(PrinterCommands.FEED_LINE);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //RESETANDO A IMPRESORA
    public static void resetPrint()
    {
        try
        {
            // Static, so it writes to whichever connection was opened last; it ends with a line
            // feed and leaves alignment set to left.
            mmOutputStream.write(PrinterCommands.ESC_FONT_COLOR_DEFAULT);
            mmOutputStream.write(PrinterCommands.FS_FONT_ALIGN);
            mmOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            mmOutputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
            mmOutputStream.write(PrinterCommands.FEED_LINE);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    //IMPRIMINDO TEXTO
    public void printText(String msg)
    {
        try
        {
            // Writes no trailing line feed, so callers put \n in the text or call printNewLine
            // themselves.
            mmOutputStream.write(msg.getBytes());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //Usado para imprimir texto na mesma linha
    public void leftRightAlign(String str1, String str2) 
    {
        String ans = str1 + str2;
        // Pads the pair to 31 characters. For example, "\n1 Classe - " (12 characters, the \n
        // included) plus "500" (3) gives 15, so n = 16 spaces are inserted; a pair of 31 or more
        // is printed unpadded.
        if (ans.length() < 31)
        {
            int n = (31 - (str1.length() + str2.length()));
            // A char array of n NUL characters, each replaced by a space, builds the padding.
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        // Printed without a line feed, so the next write continues on the same line unless it
        // starts with \n.
        printText(ans);
    }

    //IMPRIMIR OPERACOES BYTE[]
    public void printText(byte[] msg)
    {
        try
        {
            // Print normal text
            mmOutputStream.write(msg);
            // Unlike printText(String), this overload appends a line feed.
            printNewLine();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void setDispositivo(String Dispositivo) {
        this.Dispositivo = Dispositivo;
    }
}
