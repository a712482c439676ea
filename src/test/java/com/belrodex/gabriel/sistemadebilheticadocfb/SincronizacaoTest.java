/*
 * Tests the settings form and the four table syncs against the server on port 8089. Settings cases
 * check both the screen and BilheteSQL. Sync cases tap buttonSincronizar on a list screen, wait
 * for the count toast and for the screen to close, then compare the rows stored locally with the
 * adapter of a freshly opened screen. Price lists are reached through the trocos entry of the
 * ticket or parcel screen.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SincronizacaoTest extends Ensaio {

    /**
     * A new home activity each time means no started intent is left over from earlier clicks.
     */
    private <T extends Activity> T doInicio(int entrada, Class<T> ecra) {
        return abrir(Robolectric.buildActivity(MainActivity.class).setup().get(), entrada, ecra);
    }

    /**
     * Both waits poll through esperar, so each can take up to 20 seconds.
     */
    private void sincronizarNoEcra(Activity ecra, String mensagem) {
        ecra.findViewById(R.id.buttonSincronizar).performClick();
        esperarToast(mensagem);
        esperar(ecra::isFinishing);
    }

    @Test
    public void palavraPasseCertaGravaAsConfiguracoes() {
        // This saves 15, 8 and 2.5. Reopening the screen must show the toast from that save and
        // read the values back into its fields.
        configurar("cfl", "15", "8", "2.5");
        ConfigActivity ecra = doInicio(R.id.config, ConfigActivity.class);
        assertEquals("Configurações alteradas com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals("15", ((EditText) ecra.findViewById(R.id.edtnumerobilhete)).getText().toString());
        assertEquals("2.5", ((EditText) ecra.findViewById(R.id.edttarifabagagem)).getText().toString());
        CConfig c = bd().getConfig();
        assertEquals(15, c.getNumero_bilhete());
        // 3 and 2026 are the user id and year that configurar always types.
        assertEquals(3, c.getUtilizadorid());
        assertEquals(2026, c.getAno_actual());
        assertEquals("cfl", c.getEmpresa());
        assertEquals(8, c.getNumero_bagagem());
        assertEquals(2.5, c.getTarifa_bagagem(), 0);
        assertEquals("Impressora", c.getDispositivo());
    }

    @Test
    public void palavraPasseErradaNaoGravaNada() {
        ConfigActivity ecra = doInicio(R.id.config, ConfigActivity.class);
        escrever(ecra, R.id.edtempresa, "cfb");
        escrever(ecra, R.id.Password, "errada");
        ecra.findViewById(R.id.buttonSalvar).performClick();
        assertEquals("Palavra-passe Incorrecta...", ShadowToast.getTextOfLatestToast());
        assertTrue(ecra.isFinishing());
        // Nothing was saved before, so the stored company stays null. A wrong password also closes
        // the screen.
        assertNull(bd().getConfig().getEmpresa());
    }

    @Test
    public void camposNumericosVaziosNaoGravamNada() {
        ConfigActivity ecra = doInicio(R.id.config, ConfigActivity.class);
        escrever(ecra, R.id.edtempresa, "cfb");
        // An empty ticket number with the right password is refused as an invalid number, and
        // nothing is stored.
        escrever(ecra, R.id.edtnumerobilhete, "");
        escrever(ecra, R.id.Password, "sfb.android");
        ecra.findViewById(R.id.buttonSalvar).performClick();
        assertEquals("Valores numéricos inválidos...", ShadowToast.getTextOfLatestToast());
        assertNull(bd().getConfig().getEmpresa());
    }

    @Test
    public void sincronizaEstacoes() {
        configurar("cfb", "1", "1", "1");
        sincronizarNoEcra(doInicio(R.id.estacoes, EstacoesActivity.class), "3 ESTAÇÕES ACTUALIZADAS...");
        // Once the screen has closed, its progress animation must leave nothing queued.
        semAnimacaoPendente();
        assertEquals("[ID: 1 / Estacão: Lobito, ID: 2 / Estacão: Benguela, ID: 3 / Estacão: Huambo]",
                bd().getListaEstacoes().toString());
        // A second screen opened after the sync must list the 3 stored rows.
        ListView lista = doInicio(R.id.estacoes, EstacoesActivity.class).findViewById(R.id.LIstViewEstacoes);
        assertEquals(3, lista.getAdapter().getCount());
    }

    @Test
    public void sincronizaComboios() {
        configurar("cfb", "1", "1", "1");
        sincronizarNoEcra(doInicio(R.id.comboios, ComboioActivity.class), "2 COMBOIOS ACTUALIZADOS...");
        assertEquals("[ID: 10 / Nº: CB-101, ID: 11 / Nº: CB-205]", bd().getListaComboios().toString());
        ListView lista = doInicio(R.id.comboios, ComboioActivity.class).findViewById(R.id.LIstViewComboios);
        assertEquals(2, lista.getAdapter().getCount());
    }

    @Test
    public void sincronizaPrecosDosPassageiros() throws Exception {
        configurar("cfb", "1", "1", "1");
        impressora();
        BilhetesActivity bilhetes = doInicio(R.id.bilhetes, BilhetesActivity.class);
        sincronizarNoEcra(abrir(bilhetes, R.id.trocos, PrecosActivity.class), "9 TROÇOS ACTUALIZADOS...");
        assertEquals(9, bd().getListaPrecos().size());
        // Index 4 of the 9 route and class rows must be Lobito -> Huambo, 2ª Classe, at 1000 AKZ.
        assertEquals("Lobito -> Huambo  /  2ª Classe  /  Valor: 1000 AKZ", bd().getListaPrecos().get(4).toString());
        ListView lista = abrir(bilhetes, R.id.trocos, PrecosActivity.class).findViewById(R.id.LIstViewPrecos);
        assertEquals(9, lista.getAdapter().getCount());
    }

    @Test
    public void sincronizaTrocosDasBagagens() {
        configurar("cfb", "1", "1", "1");
        PVolumesActivity volumes = doInicio(R.id.pvolumes, PVolumesActivity.class);
        // Baggage routes come back as 2 rows, each showing its distance in KM.
        sincronizarNoEcra(abrir(volumes, R.id.trocos, PrecosPVolumeActivity.class), "2 TROÇOS ACTUALIZADOS...");
        assertEquals("[Troço: Lobito - Benguela(30.0 KM)\n, Troço: Benguela - Huambo(420.0 KM)\n]",
                bd().getListaPrecosPVolumes().toString());
        ListView lista = abrir(volumes, R.id.trocos, PrecosPVolumeActivity.class).findViewById(R.id.LIstViewPrecos);
        assertEquals(2, lista.getAdapter().getCount());
    }

    @Test
    public void servidorEmBaixoNaoTrazEstacoes() {
        configurar("cfb", "1", "1", "1");
        // Stopping the server and clearing the field lets parar skip a second stop.
        servidor.parar();
        servidor = null;
        // WebService.PostAll devolve "" quando não chega ao servidor: a lista fica vazia.
        sincronizarNoEcra(doInicio(R.id.estacoes, EstacoesActivity.class), "0 ESTAÇÕES ACTUALIZADAS...");
        assertEquals(0, bd().getListaEstacoes().size());
    }
}
