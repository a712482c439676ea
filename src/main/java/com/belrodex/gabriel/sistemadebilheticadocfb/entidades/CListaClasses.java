/*
 * Fixed list of the three travel classes, built in the constructor with IDs 1 to 3 and the names
 * "1ª Classe", "2ª Classe" and "3ª Classe". Lookups by name, position or ID scan only the first
 * pos slots and return null when nothing matches.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CListaClasses implements IListaBilhetica {

    /**
     * pos counts the filled slots and is the next index InserirObj writes; after construction it
     * is 3, equal to the array length.
     */
    private CClasses[] Lista;
    private int pos;

    public CListaClasses() {
        this.Lista = new CClasses[3];
        this.pos = 0;
        InserirObj(new CClasses("1ª Classe", 1));
        InserirObj(new CClasses("2ª Classe", 2));
        InserirObj(new CClasses("3ª Classe", 3));
    }

    @Override
    public CBilhetica ProcurareObj(CBilhetica obj) {

        for (int i = 0; i < pos; i++) {
            // Matches by name only, using Objects.equals, so a probe whose name is null finds
            // nothing and returns null instead of throwing.
            if (Objects.equals(Lista[i].getNome(), obj.getNome())) {
                return Lista[i];
            }
        }
        return null;
    }

    @Override
    public CBilhetica ProcurarPosicao(int pos) {
        // Indices below pos return a class, so ProcurarPosicao(1) gives "2ª Classe", while 3 or
        // more gives null.
        if (pos < this.pos)
            return Lista[pos];
        return null;
    }

    @Override
    public CBilhetica ProcurarValorID(int id) {
        for (int i = 0; i < pos; i++) {
            if (Lista[i].getID() == id) {
                return Lista[i];
            }
        }
        return null;
    }

    @Override
    public List<String> ListaString() {
        List<String> listaString = new ArrayList<>();
        for (int i = 0; i < pos; i++)
            listaString.add(String.valueOf(Lista[i].getNome()));
        return listaString;
    }

    @Override
    public int InserirObj(CBilhetica obj) {
        // Appends at pos and returns the new count; the cast needs a CClasses, and the three
        // constructor inserts already fill all three slots.
        Lista[pos] = (CClasses) obj;
        pos += 1;
        return pos;
    }

    @Override
    public void setLista(CBilhetica[] lista, int post) {

    }

    @Override
    public int InserirObjPosision(CBilhetica obj, int post) {
        return 0;
    }

    @Override
    public List<CBilhetica> SetListaJson(String json) {
        return null;
    }

}
