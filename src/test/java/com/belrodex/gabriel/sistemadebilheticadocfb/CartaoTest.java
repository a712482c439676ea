/*
 * Exercises VIP card payment and card lookup against the server on port 8089. cartao opens
 * CartaovipActivity from an intent, answers its card scan, and waits until the "Actualização"
 * fragment is gone or the screen is closing. pagar then types the PIN, taps pay and confirms the
 * dialog. Each outcome is checked by toast and, where money moves, by the balance the server
 * reports afterwards.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class CartaoTest extends Ensaio {

    private CartaovipActivity cartao(Intent pedido, String numero) throws Exception {
        CartaovipActivity c = Robolectric.buildActivity(CartaovipActivity.class, pedido).setup().get();
        ler(c, numero);
        ocioso();
        // An unknown card makes the screen close instead of finishing the lookup, which is why
        // isFinishing is also accepted here.
        esperar(() -> c.getSupportFragmentManager().findFragmentByTag("Actualização") == null || c.isFinishing());
        return c;
    }

    /**
     * Value-only variant: a bare intent carrying the ValorBilhete extra, without going through a
     * sale screen.
     */
    private CartaovipActivity cartao(double valor, String numero) throws Exception {
        return cartao(new Intent(RuntimeEnvironment.getApplication(), CartaovipActivity.class).putExtra("ValorBilhete", valor), numero);
    }

    private static void pagar(CartaovipActivity c, String pin) {
        escrever(c, R.id.editTextPin, pin);
        c.findViewById(R.id.buttonSincronizar2).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ocioso();
    }

    @Test
    public void pagaOBilheteComOCartaoVip() throws Exception {
        // The arguments are company cfb, next ticket number 7, next baggage number 4 and baggage
        // tariff 1.5.
        configurar("cfb", "7", "4", "1.5");
        impressora();
        leitor();
        // The sale screen can only price the chosen route once stations, trains and price tables
        // are stored locally.
        sincronizarTudo();
        BilhetesActivity bilhetes = abrir(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.bilhetes, BilhetesActivity.class);
        VendasActivity v = abrir(bilhetes, R.id.venda, VendasActivity.class);
        ((Spinner) v.findViewById(R.id.spinnerDestino)).setSelection(1);
        ((Spinner) v.findViewById(R.id.spinnerClasse)).setSelection(1);
        v.findViewById(R.id.radioButtonCartaoVIP).performClick();
        v.findViewById(R.id.buttonemitir).performClick();
        // The intent the sale screen started is reused as is, so the 200.00 value reaches the card
        // screen the way the app passes it.
        CartaovipActivity c = cartao(shadowOf(v).getNextStartedActivity(), "5001");
        assertEquals("CARTÃO Nº: 5001", ((TextView) c.findViewById(R.id.TextViewNCartao)).getText().toString());
        assertEquals("200.00", ((TextView) c.findViewById(R.id.editTextValor)).getText().toString());
        pagar(c, "1234");
        esperarToast("OPERAÇÃO REALIZADA COM SUCESSO");
        String talao = impresso();
        // The receipt must show the balance going from 5000 to 4800, that is 5000 − 200.
        for (String linha : new String[]{"MOVIMENTO DO CARTÃO VIP", "N - 5001", "SALDO INICIAL: 5000", "VALOR: 200", "SALDO FINAL: 4800"})
            assertTrue(linha, talao.contains(linha));
        // The server record is checked as well, so a debit that appears only on the receipt fails
        // the test.
        assertTrue(pedir("http://localhost:8089/portal/cfb/cartoes/ver/5001").contains("\"saldo\":4800"));
    }

    @Test
    public void recusaCartaoDesconhecidoPinErradoSaldoInsuficienteERejeitado() throws Exception {
        configurar("cfb", "7", "4", "1.5");
        impressora();
        leitor();
        // Card 9999 is unknown to the server, so the screen shows a toast and closes before any
        // PIN is asked.
        CartaovipActivity c = cartao(200, "9999");
        esperarToast("Cartão não encotrado ou inválido..");
        assertTrue(c.isFinishing());

        pagar(cartao(200, "5001"), "0000");
        assertEquals("PIN INCORRECTO", ShadowToast.getTextOfLatestToast());

        // A 300 charge on card 5002, whose balance the lookup test shows as 250.00, must be
        // refused and must close the screen.
        c = cartao(300, "5002");
        pagar(c, "4321");
        assertEquals("SALDO INSUFICIENTE", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());

        // For card 5003, after the rejection toast the "ENVIAR VEMDAS" fragment must be gone and
        // the server balance must still be 1000.
        CartaovipActivity rejeitado = cartao(200, "5003");
        pagar(rejeitado, "1111");
        esperarToast("A OPERAÇÃO FOI REJEITADA.");
        esperar(() -> rejeitado.getSupportFragmentManager().findFragmentByTag("ENVIAR VEMDAS") == null);
        assertTrue(pedir("http://localhost:8089/portal/cfb/cartoes/ver/5003").contains("\"saldo\":1000"));
    }

    @Test
    public void pagaOValorEscritoERecusaValorVazio() throws Exception {
        configurar("cfb", "7", "4", "1.5");
        impressora();
        leitor();
        // The intent has no ValorBilhete, so the first payment is refused as VALOR INVÁLIDO. The
        // PIN is entered again after typing 150.00.
        CartaovipActivity c = cartao(new Intent(RuntimeEnvironment.getApplication(), CartaovipActivity.class), "5001");
        pagar(c, "1234");
        assertEquals("VALOR INVÁLIDO", ShadowToast.getTextOfLatestToast());
        escrever(c, R.id.editTextValor, "150.00");
        pagar(c, "1234");
        esperarToast("OPERAÇÃO REALIZADA COM SUCESSO");
        // 5000 − 150 = 4850 on the server.
        assertTrue(pedir("http://localhost:8089/portal/cfb/cartoes/ver/5001").contains("\"saldo\":4850"));
    }

    @Test
    public void consultaOCartaoVip() throws Exception {
        configurar("cfb", "7", "4", "1.5");
        leitor();
        CartaoConsultaActivity c = abrir(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.cartao, CartaoConsultaActivity.class);
        // The scan request is only started by Consultar, so ler must come after this click.
        c.findViewById(R.id.buttonConsultar).performClick();
        ler(c, "5002");
        TextView numero = c.findViewById(R.id.TextViewCartaoNu);
        // The card data arrives asynchronously. The other fields are read only once the number has
        // appeared.
        esperar(() -> numero.getText().toString().equals("5002"));
        assertEquals("Saldo: 250.00 AKZ", ((TextView) c.findViewById(R.id.TextViewCartaoValor)).getText().toString());
        assertEquals("João Paulo", ((TextView) c.findViewById(R.id.TextViewDadosNome)).getText().toString());
        assertEquals("Activo - Valido até: 2027-06-30", ((TextView) c.findViewById(R.id.TextViewDadosCartao)).getText().toString());
        RecyclerView movimentos = c.findViewById(R.id.cartaomovimento_recycler);
        assertEquals(2, movimentos.getAdapter().getItemCount());
        // Advances main-looper time by 100 ms so that work posted with a short delay has run
        // before the first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView referencia = movimentos.getChildAt(0).findViewById(R.id.tv_movimento_ref);
        assertEquals("Referência: MV000002", referencia.getText().toString());
    }
}
