package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EntidadesTest {

    /** Uma lista nova aceita o primeiro elemento e encontra-o por um nome igual, lido de outro lado. */
    private static void insereEProcura(IListaBilhetica lista, CBilhetica elemento) {
        elemento.setNome("Lobito");
        lista.InserirObj(elemento);
        assertSame(elemento, lista.ProcurareObj(new CEstacao(0, new String("Lobito"))));
    }

    @Test
    public void listasNovasAceitamEProcuramPeloNome() {
        insereEProcura(new CListaEstacoes(), new CEstacao());
        insereEProcura(new CListaPrecos(), new CPreco());
        insereEProcura(new CListaTrocoBagagem(), new CTrocoBagagem());
    }
}
