package com.d.a;

import java.util.List;

/**
 * Stand-in for the sectioned RecyclerView library's section type, which no reachable registry
 * serves; it keeps the name the app calls. A section hands its child items out through b().
 */
public interface a_2 {

    List<?> b();
}
