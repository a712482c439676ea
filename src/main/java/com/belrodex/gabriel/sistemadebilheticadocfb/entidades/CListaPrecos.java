/*
 * Holds fare entries in an array sized to exactly its contents and answers fare lookups by origin
 * and destination station IDs, optionally narrowed by class. The array is filled from the "Precos"
 * array of a JSON text, copied from a list, or grown by appends. The generic lookups by name,
 * position or ID scan linearly and return null on a miss.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CListaPrecos implements IListaBilhetica {

    private CPreco[] Lista = new CPreco[0];


    @Override
    public void setLista(CBilhetica[] lista, int pos) {
    }

    public int getPos(){
        return Lista.length;
    }

    /**
     * The loop never stops early, so among entries with the same pair the last one wins: 1→2 in
     * class 1 followed by 1→2 in class 2 returns the class-2 entry. A miss returns a new zeroed
     * CPreco, not null.
     */
    public CPreco ProcurarPreco (int origem, int destino){
        CPreco preco = new CPreco();
        for (int i=0; i<Lista.length; i++){
            if(Lista[i].getEstacaoInicial() == origem && Lista[i].getEstacaoFinal() == destino)
                preco = Lista[i];
        }
        return preco;
    }

    /**
     * This runs the same last-match scan but also requires the class to match, and a miss likewise
     * yields a fresh CPreco rather than null.
     */
    public CPreco ProcurarPreco (int origem, int destino, int Classe){
        CPreco preco = new CPreco();
        for (int i=0; i<Lista.length; i++){
            if(Lista[i].getEstacaoInicial() == origem && Lista[i].getEstacaoFinal() == destino && Lista[i].getClasse() == Classe)
                preco = Lista[i];
        }
        return preco;
    }


    @Override
    public CBilhetica ProcurareObj(CBilhetica Preco){
        for (int i=0; i<Lista.length; i++){
            if(Objects.equals(Lista[i].getNome(), Preco.getNome()))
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
            lista.add(String.valueOf(Lista[i].getNome()));
        }
        return lista;
    }


    @Override
    public int InserirObj(CBilhetica Novo){
        // the array is always full, so grow it by one before appending
        Lista = Arrays.copyOf(Lista, Lista.length + 1);
        // This writes into the slot the copy just added, and a CBilhetica that is not a CPreco
        // throws ClassCastException here.
        Lista[getPos() - 1] = (CPreco)Novo;
        return getPos();
    }

    @Override
    public int InserirObjPosision (CBilhetica Novo, int Posicao){
        Lista[Posicao] = (CPreco)Novo;
        return Posicao;
    }

    @Override
    public List<CBilhetica> SetListaJson(String ListaJson){

        List<CBilhetica> lista = new ArrayList<CBilhetica>();

        try {
            JSONObject ListaJSON = new JSONObject(ListaJson);
            JSONArray jArray=ListaJSON.getJSONArray("Precos");
            // The old contents are dropped. If an element fails to parse, its slot and all later
            // ones stay null, and the returned list holds only the elements read before it.
            Lista=new CPreco[jArray.length()];
            for (int i=0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                CPreco preco = new CPreco();
                preco.SetValorJson(json);
                InserirObjPosision(preco,i);
                lista.add(preco);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lista;
    }
    public int SetListArray(List<CPreco> lista){
        Lista = new CPreco[lista.size()];
        for (int i=0;i<lista.size();i++){
            Lista[i] = lista.get(i);
        }
        return lista.size();
    }

}
