/*
 * Keeps stations in an array sized to exactly its contents and finds them by name, position or ID.
 * SetListaJson rebuilds the array from the "Estacoes" array of a JSON text, SetListArray copies it
 * from a list, and InserirObj appends one entry at a time. Lookups scan the array linearly and
 * return null when nothing matches.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CListaEstacoes implements IListaBilhetica{

    private CEstacao[] Lista = new CEstacao[0];


    @Override
    public void setLista(CBilhetica[] lista, int pos) {
    }

    public void AdcionarEstacao (int id, String nome,int classe){
            InserirObj(new CEstacao(id,nome));
    }
    public int getPos(){
        return Lista.length;
    }
    @Override
    public CBilhetica ProcurareObj(CBilhetica Estacao){
        // The first station whose name equals the given one wins, and Objects.equals lets two null
        // names match instead of throwing.
        for (int i=0; i<Lista.length; i++){
            if(Objects.equals(Lista[i].getNome(), Estacao.getNome()))
                return (Lista[i]);
        }
        return null;
    }

    @Override
    public CBilhetica ProcurarPosicao(int pos){
        // Only the upper bound is checked: an index at or past the end gives null, while a
        // negative index makes the array access throw.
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
    public List<CEstacao> GetListArray(){
        List<CEstacao> lista = new ArrayList<CEstacao>();
        for (int i=0;i<Lista.length;i++){
            lista.add(Lista[i]);
        }
        return lista;
    }
    @Override
    public int InserirObj(CBilhetica Novo){
        // the array is always full, so grow it by one before appending
        Lista = Arrays.copyOf(Lista, Lista.length + 1);
        // getPos() now gives the grown length: with two stations the copy has length 3, so the new
        // one lands at index 2 and 3 is returned.
        Lista[getPos() - 1] = (CEstacao)Novo;
        return getPos();
    }

    @Override
    public int InserirObjPosision (CBilhetica Novo, int Posicao){
        // This overwrites a slot without resizing, so Posicao must already lie inside the array;
        // SetListaJson sizes the array in advance for this.
        Lista[Posicao] = (CEstacao)Novo;
        return Posicao;
    }

    @Override
    public List<CBilhetica> SetListaJson(String ListaJson){

        List<CBilhetica> lista = new ArrayList<CBilhetica>();

        try {
            JSONObject ListaJSON = new JSONObject(ListaJson);
            JSONArray jArray=ListaJSON.getJSONArray("Estacoes");

           Lista=new CEstacao[jArray.length()];
            for (int i=0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                CEstacao estacao = new  CEstacao();
                estacao.SetValorJson(json);
                InserirObjPosision(estacao,i);
                lista.add(estacao);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lista;
    }

    public int SetListArray(List<CEstacao> lista){
        Lista = new CEstacao[lista.size()];
        for (int i=0;i<lista.size();i++){
            Lista[i] = lista.get(i);
        }
        return lista.size();
    }
}
