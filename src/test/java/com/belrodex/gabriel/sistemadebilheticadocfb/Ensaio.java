/*
 * Shared fixture for the Robolectric screen tests. Before each test it starts ServidorBilhetica on
 * port 8089, and after it stops the server and any printer-reading threads. Helpers drive the app
 * as a user would: configurar saves settings naming the device "Impressora", impressora pairs a
 * shadow device of that name and collects what it receives, and leitor registers the scanner app
 * that ler then answers. esperar polls the main looper until a condition holds, which is how tests
 * wait for work finished on other threads.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import servidor.ServidorBilhetica;

/** O servidor substituto, a impressora Bluetooth e o leitor de códigos, como a aplicação os encontra. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ensaio {
    /**
     * Started by iniciarServidor for each test. A test may stop it early and set it to null, which
     * parar checks.
     */
    ServidorBilhetica servidor;
    /**
     * Everything the printer socket receives. The copy thread writes it and impresso() reads it,
     * both under a lock on this buffer.
     */
    final ByteArrayOutputStream impresso = new ByteArrayOutputStream();
    /**
     * Set only by parar. It is volatile so the copy thread started in impressora sees it and
     * leaves its loop.
     */
    private volatile boolean fim;

    @Before
    public void iniciarServidor() throws Exception {
        // Port 8089 matches the addresses the tests fetch through pedir.
        servidor = ServidorBilhetica.iniciar(8089, Paths.get("stubs/servidor/dados.txt"));
    }

    @After
    public void parar() {
        fim = true;
        if (servidor != null) servidor.parar();
        // As leituras da impressora (BTPrint) só param quando a ligação fecha ou a linha é interrompida.
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().contains("BTPrint")) t.interrupt();
    }

    /** Grava as configurações pelo ecrã de configurações, com a palavra-passe certa. */
    void configurar(String empresa, String numeroBilhete, String numeroBagagem, String tarifa) {
        // Fills every field on a fresh settings screen. The device name typed here must match the
        // name impressora gives the paired device.
        ConfigActivity c = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        escrever(c, R.id.edtnumerobilhete, numeroBilhete);
        escrever(c, R.id.edtutilizador, "3");
        escrever(c, R.id.edtanoactual, "2026");
        escrever(c, R.id.edtempresa, empresa);
        escrever(c, R.id.edtnumerobagagem, numeroBagagem);
        escrever(c, R.id.edttarifabagagem, tarifa);
        escrever(c, R.id.edtdispositivo, "Impressora");
        // This is the password the screen accepts; SincronizacaoTest shows that a wrong one saves
        // nothing.
        escrever(c, R.id.Password, "sfb.android");
        c.findViewById(R.id.buttonSalvar).performClick();
    }

    /** Uma impressora emparelhada com o nome das configurações; o que recebe fica em impresso. */
    void impressora() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adaptador).setEnabled(true);
        BluetoothDevice dispositivo = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dispositivo).setName("Impressora");
        shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
        // The sink is read for the bytes written to the device's RFCOMM socket. The random UUID
        // only serves to obtain a socket.
        final InputStream saida = shadowOf(dispositivo.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // Polls every 2 ms and copies one byte at a time into impresso until fim is set. Any
        // exception ends the thread after printing its trace.
        new Thread(() -> {
            try {
                while (!fim) {
                    if (saida.available() > 0) synchronized (impresso) { impresso.write(saida.read()); }
                    else Thread.sleep(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    String impresso() {
        // Waits for the first byte, then pauses 100 ms so more of the receipt can be copied before
        // the snapshot. The buffer is never cleared, so later calls also contain earlier receipts.
        esperar(() -> { synchronized (impresso) { return impresso.size() > 0; } });
        try { Thread.sleep(100); } catch (InterruptedException e) { }
        synchronized (impresso) { return new String(impresso.toByteArray(), Charset.defaultCharset()); }
    }

    /** A aplicação de leitura de códigos de barras, instalada no aparelho. */
    void leitor() {
        // Registers the zxing capture activity with a SCAN filter in the DEFAULT category, so an
        // implicit scan intent resolves to it.
        ComponentName leitor = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(leitor);
        IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(leitor, filtro);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Responde ao pedido de leitura como a aplicação de leitura: conteudo lido, ou null para cancelado. */
    void ler(Activity a, String conteudo) {
        // Takes the pending start-for-result, so the screen must already have launched the scan.
        // Null content answers with RESULT_CANCELED and no data.
        Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", pedido.getAction());
        Intent resultado = conteudo == null ? null : new Intent().putExtra("SCAN_RESULT", conteudo).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(a).receiveResult(pedido, conteudo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, resultado);
    }

    /** Toca na entrada id de um ecrã e abre o ecrã que ela inicia. */
    <T extends Activity> T abrir(Activity de, int id, Class<T> classe) {
        // Idling runs the work the click posted. The started intent is consumed and then used to
        // build the screen, so its extras reach it.
        de.findViewById(id).performClick();
        ocioso();
        Intent i = shadowOf(de).getNextStartedActivity();
        assertEquals(classe.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(classe, i).setup().get();
    }

    /** Sincroniza uma tabela pelo seu ecrã e espera que ele feche. */
    void sincronizar(Class<? extends Activity> ecra) {
        final Activity a = Robolectric.buildActivity(ecra).setup().get();
        a.findViewById(R.id.buttonSincronizar).performClick();
        // Each sync screen closes itself when it is done; this blocks until then, for up to 20
        // seconds.
        esperar(a::isFinishing);
    }

    void sincronizarTudo() {
        // Stations and trains are synced before the two price tables.
        sincronizar(EstacoesActivity.class);
        sincronizar(ComboioActivity.class);
        sincronizar(PrecosActivity.class);
        sincronizar(PrecosPVolumeActivity.class);
    }

    static void escrever(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    static void ocioso() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Results from background threads are posted to the main looper, so each round idles it before
     * testing the condition. It checks every 20 ms and fails after 20 seconds.
     */
    static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            ocioso();
            if (condicao.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) fail("a condição não chegou a cumprir-se");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Fechado o diálogo de espera, a sua animação já não volta a correr no fio principal. */
    static void semAnimacaoPendente() {
        // Runs one second of looper time. A zero next-task time is then read as no task left
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static void esperarToast(String texto) {
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String pedir(String endereco) throws Exception {
        // A plain GET whose whole body is decoded as UTF-8.
        try (InputStream in = new URL(endereco).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    BilheteSQL bd() {
        // Opens the app's database with the application context, so it reads what the screens
        // stored.
        return new BilheteSQL(RuntimeEnvironment.getApplication());
    }
}
