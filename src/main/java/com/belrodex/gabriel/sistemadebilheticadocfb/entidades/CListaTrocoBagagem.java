/*
 * Holds baggage-section entries in an array sized to exactly its contents and finds them by name,
 * position or ID. The array is filled from JSON, copied from a list, or grown by appends.
 * ProcurarTroco, unlike the generic lookups, never returns null, and ListaString labels each entry
 * with its distance in kilometres.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CListaTrocoBagagem implements IListaBilhetica{

    private CTrocoBagagem[] Lista = new CTrocoBagagem[0];
    @Override
    public void setLista(CBilhetica[] lista, int pos) {
    }
    public int getPos(){
        return Lista.length;
    }
    public CTrocoBagagem ProcurarTroco (String NomeTroco){
        // This is the default result when no name matches, so callers get an empty entry instead
        // of null. The loop does not break, so the last matching name wins.
        CTrocoBagagem Troco = new CTrocoBagagem();
        for (int i=0; i<Lista.length; i++){
            if(Lista[i].getNome().equals(NomeTroco))
                Troco = Lista[i];
        }
        return Troco;
    }
    @Override
    public CBilhetica ProcurareObj(CBilhetica Troco){
        for (int i=0; i<Lista.length; i++){
            if(Objects.equals(Lista[i].getNome(), Troco.getNome()))
                return (Lista[i]);
        }
        return null;
    }

    @Override
    public CBilhetica ProcurarPosicao(int pos){
        if(pos<Lista.length)
            return(Lista[pos]);
        else
            return null;
    }
    @Override
    public CBilhetica ProcurarValorID (int ID){
        for (int i=0; i<Lista.length; i++){
            if(Lista[i].getID() == ID)
                return (Lista[i]);
        }
        return null;
    }
    @Override
    public List<String> ListaString(){
        List<String> lista = new ArrayList();
        for (int i=0;i<Lista.length;i++){
            // Example: a section named A-B with distance 12.5 is listed as "A-B(12.5 KM)".
            lista.add(String.valueOf(Lista[i].getNome()+"("+Lista[i].getDistancia()+" KM)"));
        }
        return lista;
    }
    @Override
    public int InserirObj(CBilhetica Novo){
        // the array is always full, so grow it by one before appending
        Lista = Arrays.copyOf(Lista, Lista.length + 1);
        // A CBilhetica that is not a CTrocoBagagem throws ClassCastException here, after the array
        // has already grown by one slot.
        Lista[getPos() - 1] = (CTrocoBagagem)Novo;
        return getPos();
    }

    @Override
    public int InserirObjPosision (CBilhetica Novo, int Posicao){
        Lista[Posicao] = (CTrocoBagagem)Novo;
        return Posicao;
    }

    @Override
    public List<CBilhetica> SetListaJson(String ListaJson){

        List<CBilhetica> lista = new ArrayList<CBilhetica>();

        try {
            JSONObject ListaJSON = new JSONObject(ListaJson);
            JSONArray jArray=ListaJSON.getJSONArray("Precos");
            Lista=new CTrocoBagagem[jArray.length()];
            for (int i=0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                CTrocoBagagem troco = new CTrocoBagagem();
                troco.SetValorJson(json);
                // Each element is parsed by CTrocoBagagem.SetValorJson into the slot with the same
                // index, so the array and the returned list keep the JSON order.
                InserirObjPosision(troco,i);
                lista.add(troco);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lista;
    }
    public int SetListArray(List<CTrocoBagagem> lista){
        // This replaces the array outright with one sized to the list; the stored entries are the
        // list's own objects, not copies.
        Lista = new CTrocoBagagem[lista.size()];
        for (int i=0;i<lista.size();i++){
            Lista[i] = lista.get(i);
        }
        return lista.size();
    }



}
