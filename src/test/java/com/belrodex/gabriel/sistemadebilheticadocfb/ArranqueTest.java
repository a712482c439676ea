/*
 * Checks that every home-screen entry opens its own screen. For each table row, Ensaio.abrir
 * clicks the entry and asserts the class of the started activity, and a view id expected in that
 * screen's layout must then be found.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArranqueTest extends Ensaio {

    @Test
    public void cadaEntradaAbreOSeuEcra() throws Exception {
        // The paired printer and saved settings exist before any screen opens, so every entry
        // starts from the same configured state.
        impressora();
        configurar("cfb", "1", "1", "1.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the home entry id, the expected activity class, and a view id looked up
        // inside the opened screen.
        Object[][] entradas = {
                {R.id.bilhetes, BilhetesActivity.class, R.id.trocos},
                {R.id.pvolumes, PVolumesActivity.class, R.id.enviar},
                {R.id.estacoes, EstacoesActivity.class, R.id.LIstViewEstacoes},
                {R.id.comboios, ComboioActivity.class, R.id.LIstViewComboios},
                {R.id.cartao, CartaoConsultaActivity.class, R.id.cartaomovimento_recycler},
                {R.id.fiscalizar, FiscalizarActivity.class, R.id.ImageEstado},
                {R.id.config, ConfigActivity.class, R.id.edtdispositivo},
                {R.id.sobre, SobreActivity.class, R.id.bannersdk},
                {R.id.update, UpdateActivity.class, R.id.webviewupdate},
        };
        // The same MainActivity serves every row. abrir consumes one started intent per click, so
        // a row never picks up another row's intent.
        for (Object[] e : entradas) {
            @SuppressWarnings("unchecked")
            Activity ecra = abrir(main, (Integer) e[0], (Class<Activity>) e[1]);
            assertNotNull(ecra.findViewById((Integer) e[2]));
        }
    }
}
