package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VendasTest extends Ensaio {

    private BilhetesActivity bilhetes;
    private PVolumesActivity volumes;

    private VendasActivity vendas(String empresa) throws Exception {
        configurar(empresa, "7", "4", "1.5");
        impressora();
        sincronizarTudo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bilhetes = abrir(main, R.id.bilhetes, BilhetesActivity.class);
        return abrir(bilhetes, R.id.venda, VendasActivity.class);
    }

    private VendasPVolumeActivity vendasPVolume() throws Exception {
        configurar("cfb", "7", "4", "1.5");
        impressora();
        sincronizarTudo();
        volumes = abrir(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.pvolumes, PVolumesActivity.class);
        return abrir(volumes, R.id.venda, VendasPVolumeActivity.class);
    }

    /** Duas bagagens de 1 Kg no primeiro troço (Lobito - Benguela, 30 KM), a 45.00 cada. */
    private void venderDuasBagagens() throws Exception {
        VendasPVolumeActivity v = vendasPVolume();
        emitir(v, "Ana Silva");
        emitir(v, "Rui Costa");
    }

    private static void escolher(VendasActivity v, int origem, int destino, int classe) {
        ((Spinner) v.findViewById(R.id.spinnerOrigem)).setSelection(origem);
        ((Spinner) v.findViewById(R.id.spinnerDestino)).setSelection(destino);
        ((Spinner) v.findViewById(R.id.spinnerClasse)).setSelection(classe);
        ocioso();
    }

    private static String valor(android.app.Activity v) {
        return ((TextView) v.findViewById(R.id.TextViewValorBilhete)).getText().toString();
    }

    private static void emitir(android.app.Activity v, String passageiro) {
        escrever(v, R.id.editTextPassageiro, passageiro);
        v.findViewById(R.id.buttonemitir).performClick();
        ocioso();
    }

    /** Lobito-Benguela em 2ª classe e Lobito-Huambo em 1ª, só ida, adultos. */
    private void venderDois(VendasActivity v) {
        escolher(v, 0, 1, 1);
        emitir(v, "Ana Silva");
        escolher(v, 0, 2, 0);
        emitir(v, "Rui Costa");
    }

    private static void confirmarEnvio() {
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void vendeEImprimeBilhetesDePassageiro() throws Exception {
        VendasActivity v = vendas("cfb");
        assertEquals("Impressora Conectada com sucesso.", ShadowToast.getTextOfLatestToast());
        venderDois(v);
        List<CBilhete> guardados = bd().getlistabilhetess();
        assertEquals(2, guardados.size());
        assertEquals("7-3/2026", guardados.get(0).getNome());
        assertEquals(200.0, guardados.get(0).getBilhetepreco(), 0);
        assertEquals(2, guardados.get(0).getClasseid());
        assertEquals("8-3/2026", guardados.get(1).getNome());
        assertEquals(1500.0, guardados.get(1).getBilhetepreco(), 0);
        assertEquals(9, bd().getConfig().getNumero_bilhete());
        String talao = impresso();
        assertTrue(talao.contains("\u001Dv0\u0000\u000C\u0000(\u0000"));
        for (String linha : new String[]{"BILHETE DE PASSAGEM", "N do Bilhete: 7-3/2026", "Comboio: CB-101", "Origem: Lobito",
                "Destino: Benguela", "Passageiro: Ana Silva", "200.00 AKZ", "Destino: Huambo", "1500.00 AKZ"})
            assertTrue(linha, talao.contains(linha));
        Robolectric.buildActivity(VendasActivity.class).setup().destroy();
        assertEquals("Impressora Bluetooth Desconectada com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void precoCfbMultiplicaPelaClasseEIdaEVoltaECrianca() throws Exception {
        VendasActivity v = vendas("cfb");
        escolher(v, 0, 1, 0);
        assertEquals("Valor do Bilhete: 300.00", valor(v));
        escolher(v, 0, 1, 2);
        assertEquals("Valor do Bilhete: 100.00", valor(v));
        v.findViewById(R.id.radioButtonCrianca).performClick();
        assertEquals("Valor do Bilhete: 50.00", valor(v));
        ((android.widget.RadioButton) ((android.view.ViewGroup) v.findViewById(R.id.radioGroupTipoViagem)).getChildAt(1)).performClick();
        assertEquals("Valor do Bilhete: 500.00", valor(v));
    }

    @Test
    public void precoCflEODaClasse() throws Exception {
        VendasActivity v = vendas("cfl");
        escolher(v, 0, 2, 1);
        assertEquals("Valor do Bilhete: 1,000.00", valor(v));
        escolher(v, 1, 2, 2);
        assertEquals("Valor do Bilhete: 400.00", valor(v));
    }

    @Test
    public void recusaTrocoSemPrecoEEstacoesIguais() throws Exception {
        VendasActivity v = vendas("cfb");
        escolher(v, 1, 0, 0);
        emitir(v, "Ana Silva");
        assertEquals("Venda cancelada. Troço não registado...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        escolher(v, 2, 2, 0);
        emitir(v, "Ana Silva");
        assertEquals("Venda cancelada. Troço não registado...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bd().getlistabilhetess().size());
        assertEquals(7, bd().getConfig().getNumero_bilhete());
    }

    @Test
    public void relatorioDePassageirosPorClasse() throws Exception {
        venderDois(vendas("cfb"));
        RelatoriosActivity r = abrir(bilhetes, R.id.relatorios, RelatoriosActivity.class);
        assertEquals("Emitidos: 1\nValor(AKZ): 1,500.00", ((TextView) r.findViewById(R.id.Classe1)).getText().toString());
        assertEquals("Emitidos: 1\nValor(AKZ): 200.00", ((TextView) r.findViewById(R.id.Classe2)).getText().toString());
        assertEquals("Emitidos: 0\nValor(AKZ): .00", ((TextView) r.findViewById(R.id.Classe3)).getText().toString());
        assertEquals("Total Emitidos: 2\n1,700.00 AKZ", ((TextView) r.findViewById(R.id.ClasseTotal)).getText().toString());
        r.findViewById(R.id.ImprimirRelatorio).performClick();
        assertEquals("Relatorio de vendas impresso com sucesso.", ShadowToast.getTextOfLatestToast());
        assertTrue(impresso().contains("RELATORIO DE VENDA"));
    }

    @Test
    public void relatorioSemVendasOuDaCflNaoImprime() throws Exception {
        vendas("cfl");
        RelatoriosActivity r = abrir(bilhetes, R.id.relatorios, RelatoriosActivity.class);
        r.findViewById(R.id.ImprimirRelatorio).performClick();
        assertEquals("Impossivel imprimir, não existem vendas...", ShadowToast.getTextOfLatestToast());
        venderDois(abrir(bilhetes, R.id.venda, VendasActivity.class));
        r = abrir(bilhetes, R.id.relatorios, RelatoriosActivity.class);
        r.findViewById(R.id.ImprimirRelatorio).performClick();
        assertEquals("Para imprimir o relatório, use o botão: \"Enviar\" Vendas", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enviaAsVendasDePassageiros() throws Exception {
        venderDois(vendas("cfb"));
        bilhetes.findViewById(R.id.enviar).performClick();
        confirmarEnvio();
        esperarToast("ENVIO TERMINADO... Números de erros : 0");
        assertEquals(0, bd().getlistabilhetess().size());
        String recebidos = pedir("http://localhost:8089/api/cfb/bilhetes");
        assertTrue(recebidos.contains("bilhetenumero=7-3/2026") && recebidos.contains("passageironome=Rui Costa"));
        assertTrue(impresso().contains("RELATORIO DE VENDA"));
        semAnimacaoPendente();
    }

    @Test
    public void versaoDemoEnviaAsVendasAoServidorLocal() throws Exception {
        venderDois(vendas("cfb"));
        BilheteSQL.VERSAODEMO = 1;
        try {
            bilhetes.findViewById(R.id.enviar).performClick();
            confirmarEnvio();
            esperarToast("ENVIO TERMINADO... Números de erros : 0");
        } finally {
            BilheteSQL.VERSAODEMO = 0;
        }
        assertTrue(pedir("http://localhost:8089/api/cfb/bilhetes").contains("passageironome=Rui Costa"));
    }

    @Test
    public void vendaRecusadaPeloServidorFicaNoAparelho() throws Exception {
        VendasActivity v = vendas("cfb");
        escolher(v, 0, 1, 1);
        emitir(v, "Ana Silva");
        configurar("cfb", "7", "4", "1.5");
        v = abrir(bilhetes, R.id.venda, VendasActivity.class);
        escolher(v, 0, 1, 1);
        emitir(v, "Rui Costa");
        bilhetes.findViewById(R.id.enviar).performClick();
        confirmarEnvio();
        esperarToast("ENVIO TERMINADO... Números de erros : 1");
        assertEquals(1, bd().getlistabilhetess().size());
    }

    @Test
    public void vendeEImprimeBilhetesDeBagagem() throws Exception {
        VendasPVolumeActivity v = vendasPVolume();
        ((Spinner) v.findViewById(R.id.spinnerTroco)).setSelection(1);
        escrever(v, R.id.editTextPeso, "2");
        ocioso();
        assertEquals("Valor do Bilhete: 1,260.00", valor(v));
        escrever(v, R.id.editTextDesignacao, "Saco de milho");
        emitir(v, "Ana Silva");
        ((Spinner) v.findViewById(R.id.spinnerTroco)).setSelection(0);
        ocioso();
        emitir(v, "Rui Costa");
        List<CBilheteBagagem> guardados = bd().getlistaBilheteBagagens();
        assertEquals(2, guardados.size());
        assertEquals("4-3/2026", guardados.get(0).getNome());
        assertEquals(1260.0, guardados.get(0).getBagagemPreco(), 0);
        assertEquals(45.0, guardados.get(1).getBagagemPreco(), 0);
        assertEquals(6, bd().getConfig().getNumero_bagagem());
        String talao = impresso();
        for (String linha : new String[]{"BILHETE DE P.VOLUME", "N do Bilhete: 4-3/2026", "Peso: 2.0 Kg", "Benguela - Huambo",
                "Designacao: Saco de milho", "1260.00 AKZ", "Lobito - Benguela", "45.00 AKZ"})
            assertTrue(linha, talao.contains(linha));
    }

    @Test
    public void bagagemSemPesoERecusada() throws Exception {
        VendasPVolumeActivity v = vendasPVolume();
        for (String peso : new String[]{"", "."}) {
            escrever(v, R.id.editTextPeso, peso);
            emitir(v, "Ana Silva");
            assertEquals("Venda cancelada. Troço não registado...", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, bd().getlistaBilheteBagagens().size());
    }

    @Test
    public void relatorioDasBagagens() throws Exception {
        venderDuasBagagens();
        RelatoriosPVolumesActivity r = abrir(volumes, R.id.relatorios, RelatoriosPVolumesActivity.class);
        assertEquals("Total Emitidos: 2\n90.00 AKZ", ((TextView) r.findViewById(R.id.ClasseTotalBagagens)).getText().toString());
        r.findViewById(R.id.ImprimirRelatorio).performClick();
        assertEquals("Relatorio de vendas impresso com sucesso.", ShadowToast.getTextOfLatestToast());
        assertTrue(impresso().contains("Total Emitidos: 2\n90.00 AKZ"));
        Robolectric.buildActivity(RelatoriosPVolumesActivity.class).setup().destroy();
        assertEquals("Impressora Bluetooth Desconectada com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enviaAsVendasDeBagagens() throws Exception {
        venderDuasBagagens();
        volumes.findViewById(R.id.enviar).performClick();
        confirmarEnvio();
        esperarToast("ENVIO TERMINADO... Números de erros : 0");
        assertEquals(0, bd().getlistaBilheteBagagens().size());
        String recebidos = pedir("http://localhost:8089/api/cfb/bagagens");
        assertTrue(recebidos.contains("bagagemnumero=4-3/2026") && recebidos.contains("bagagemnumero=5-3/2026"));
    }
}
