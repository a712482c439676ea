/*
 * Base type for the ticketing entities: an integer ID and a name, both set in the constructor and
 * changeable through setters.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

public class CBilhetica {

    private int ID;
    private String Nome;

    public CBilhetica(int i, String n) {
        this.ID = i;
        this.Nome = n;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }
}
