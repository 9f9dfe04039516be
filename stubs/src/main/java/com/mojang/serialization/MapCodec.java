// Stand-in of Mojang's DataFixerUpper: reads a value from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface MapCodec<A> {
    A decode(JsonObject fields);

    static <A> MapCodec<A> unit(A value) { return fields -> value; }
}
