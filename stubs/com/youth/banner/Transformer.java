/*
 * Stand-in for the com.youth.banner 1.4 library (not served by any registry): a small working
 * replacement written from the app's calls only.
 */
package com.youth.banner;

/** Page animations; the stand-in turns pages without one. */
public class Transformer {

    public static final Class<Transformer> Default = Transformer.class;
}
