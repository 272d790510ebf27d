/*
 * Reads JSON with libGDX's JsonReader and rebuilds the tree as plain Lists, Maps and boxed values
 * by recursion.
 */
package com.my.game.zuma.level.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON text into plain java.util values through libGDX's JsonReader: arrays become Lists,
 * objects LinkedHashMaps (key order kept), integral numbers Longs, other numbers Doubles, and
 * strings, booleans and null stay as they are.
 */
public class JSONUtils {

	/**
	 * The text must hold a JSON array. Malformed text throws a SerializationException.
	 */
	public static List listFromJSONString(String json) {
		// If the top level is not an array, the cast throws a ClassCastException.
		return (List) toJava(new JsonReader().parse(json));
	}

	private static Object toJava(JsonValue v) {
		if (v.isArray()) {
			List<Object> list = new ArrayList<Object>(v.size);
			// JsonValue keeps its children as a linked list through child and next.
			for (JsonValue c = v.child; c != null; c = c.next)
				list.add(toJava(c));
			return list;
		}
		if (v.isObject()) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (JsonValue c = v.child; c != null; c = c.next)
				map.put(c.name, toJava(c));
			return map;
		}
		// Long is tested before double, so integral numbers come back as Long.
		if (v.isLong())
			return v.asLong();
		if (v.isDouble())
			return v.asDouble();
		if (v.isBoolean())
			return v.asBoolean();
		if (v.isString())
			return v.asString();
		// Reached for JSON null, so null values stay in lists and maps.
		return null;
	}
}
