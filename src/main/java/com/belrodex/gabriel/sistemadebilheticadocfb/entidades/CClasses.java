/*
 * A travel class with a name and an ID; the constructor takes the name first.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

public class CClasses extends CBilhetica {

    public CClasses(String nome, int ID) {
        super(ID, nome);
    }

    public CClasses() {
        super(0, null);
    }
}
