/*
 * Keeps CCombio trains in an array sized exactly to its contents. The array is filled from JSON,
 * copied from a List, or grown one train at a time. SetListaJson reads the Viagens array, builds
 * one CCombio per element, stores each in place and returns the same objects in a new list.
 * Lookups by name, position or ID scan the whole array and return null when nothing matches. The
 * array is null until one of the filling methods runs, and getPos and the lookups read it
 * directly.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CListaComboios implements IListaBilhetica {

    /**
     * The array length is the item count; there is no separate position counter as in
     * CListaClasses.
     */
    private CCombio[] Lista;

    public void AdcionarComboios(int id, String nome, int imagem) {
        InserirObj(new CCombio(id, nome));
    }

    /**
     * Returns the array length, which is the number of trains after InserirObj or SetListArray.
     */
    public int getPos() {
        return Lista.length;
    }

    @Override
    public void setLista(CBilhetica[] Lista, int pos) {
    }

    @Override
    public CBilhetica ProcurareObj(CBilhetica obj) {

        for (int i = 0; i < Lista.length; i++) {
            // Compares by name only, and the first train with an equal name wins.
            if (Objects.equals(Lista[i].getNome(), obj.getNome())) {
                return Lista[i];
            }
        }
        return null;
    }

    @Override
    public CBilhetica ProcurarPosicao(int pos) {
        // Positions past the end return null, so pos 3 on a three-train list gives null.
        if (pos < Lista.length)
            return Lista[pos];
        return null;
    }

    @Override
    public CBilhetica ProcurarValorID(int id) {
        for (int i = 0; i < Lista.length; i++) {
            if (Lista[i].getID() == id) {
                return Lista[i];
            }
        }
        return null;
    }

    @Override
    public List<String> ListaString() {
        List<String> listaString = new ArrayList<>();
        for (int i = 0; i < Lista.length; i++)
            listaString.add(String.valueOf(Lista[i].getNome()));
        return listaString;
    }

    @Override
    public int InserirObj(CBilhetica obj) {
        // The array is full-sized, so grow it by one to append at the end
        int pos = Lista == null ? 0 : Lista.length;
        // With two trains, copyOf makes a three-slot array that keeps both, the new train goes to
        // index 2, and 3 is returned; each append copies the whole array.
        Lista = Lista == null ? new CCombio[1] : Arrays.copyOf(Lista, pos + 1);
        Lista[pos] = (CCombio) obj;

        return getPos();
    }

    @Override
    public int InserirObjPosision(CBilhetica obj, int post) {
        // Overwrites the slot in place without growing, so post must already be below the array
        // length.
        Lista[post] = (CCombio) obj;

        return post;
    }

    @Override
    public List<CBilhetica> SetListaJson(String json) {
        JSONObject jsonObject = null;
        List<CBilhetica> bilhetica = new ArrayList<>();
        try {
            jsonObject = new JSONObject(json);
            JSONArray parent = jsonObject.getJSONArray("Viagens");
            {
                // Sizing the array first lets InserirObjPosision write each index directly; any
                // earlier trains are discarded.
                Lista = new CCombio[parent.length()];
                for (int i = 0; i < parent.length(); i++) {
                    CCombio o = new CCombio();
                    // The boolean result is ignored, so a train whose keys fail to parse is still
                    // stored, keeping ID 0 or a null name for the parts that failed.
                    o.SetValorJson(parent.getJSONObject(i));
                    InserirObjPosision(o, i);
                    bilhetica.add(o);
                }
            }
        } catch (JSONException e) {
            // On a parse failure, the trains built so far are returned, and array slots not yet
            // reached stay null.
            e.printStackTrace();
        }
        return bilhetica;
    }


    /**
     * Replaces the array with the list's references in order and returns the count; an empty list
     * gives an empty array.
     */
    public int SetListArray(List<CCombio> list) {
        Lista = new CCombio[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Lista[i] = list.get(i);
        }
        return list.size();
    }
}
