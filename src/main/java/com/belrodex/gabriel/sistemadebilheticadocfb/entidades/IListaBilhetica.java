/*
 * Common contract for the array-backed lists: lookup by object, position or ID, appending or
 * placing an element, and rebuilding from JSON text.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.util.List;

interface IListaBilhetica {
   void setLista(CBilhetica[] Lista, int Pos);
   CBilhetica ProcurareObj(CBilhetica Objeto);
   CBilhetica ProcurarPosicao(int Posicao);
   List<String> ListaString();
   CBilhetica ProcurarValorID (int ID);
   int InserirObj(CBilhetica Novo);
   int InserirObjPosision (CBilhetica Novo, int Posicao);
   List<CBilhetica> SetListaJson(String JsonLista);
}
