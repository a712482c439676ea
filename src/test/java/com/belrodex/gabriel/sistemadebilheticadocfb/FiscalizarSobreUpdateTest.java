/*
 * Covers three home entries that need no sync: ticket inspection from a scanned code, the About
 * screen's serial-number form, and the update page. Inspection reuses one FiscalizarActivity for
 * three scans, and each tap on buttonSincronizar starts a scan request that ler answers.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FiscalizarSobreUpdateTest extends Ensaio {

    private MainActivity inicio() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fiscalizaBilheteAutenticoFalsoECancelado() {
        leitor();
        FiscalizarActivity f = abrir(inicio(), R.id.fiscalizar, FiscalizarActivity.class);
        TextView estado = f.findViewById(R.id.TextEstado);
        assertEquals("Pronto para Scanear", estado.getText().toString());
        f.findViewById(R.id.buttonSincronizar).performClick();
        // A code built by PrintModel.ReplaceAll from today's yyyy-MM-dd date must count as
        // authentic. The arbitrary text on the next scan must count as fake.
        ler(f, PrintModel.ReplaceAll(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("Bilhete Autêntico", estado.getText().toString());
        f.findViewById(R.id.buttonSincronizar).performClick();
        ler(f, "jssabsabsa");
        assertEquals("Atenção. Este Bilhete é Falso", estado.getText().toString());
        f.findViewById(R.id.buttonSincronizar).performClick();
        // A cancelled scan, meaning null content, is reported through a toast rather than through
        // the status text.
        ler(f, null);
        assertEquals("Não foi possivel receber dados do scaner!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sobreMostraOBannerERecusaNumeroDeSerieErrado() {
        SobreActivity s = abrir(inicio(), R.id.sobre, SobreActivity.class);
        View banner = s.findViewById(R.id.bannersdk);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // The serial form stays hidden until the licence view gets a long press.
        s.findViewById(R.id.licenca).performLongClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        escrever(s, R.id.EditTextSDK, "12345");
        s.findViewById(R.id.ButtonOkSdk).performClick();
        assertEquals("número de série inserido...", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // A wrong serial closes the screen and leaves getConfigSDK at 0 in the database.
        assertEquals(0, bd().getConfigSDK());
    }

    @Test
    public void procuraActualizacoesDestaVersao() throws Exception {
        UpdateActivity u = abrir(inicio(), R.id.update, UpdateActivity.class);
        String endereco = shadowOf((WebView) u.findViewById(R.id.webviewupdate)).getLastLoadedUrl();
        // The page address carries version 1.0 as a query. Fetching that same address from the
        // server confirms the up-to-date message.
        assertEquals("http://localhost:8089/update?versao=1.0", endereco);
        assertTrue(pedir(endereco).contains("A aplicação está actualizada."));
    }
}
