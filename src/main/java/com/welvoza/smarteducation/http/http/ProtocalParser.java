/*
 * Turns JSON response text into objects with Gson, either as the runtime class of a sample object
 * or as a PublicEntity whose data is parsed again into a given class.
 */
package com.welvoza.smarteducation.http.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvoza.smarteducation.base.PublicEntity;
import com.welvoza.smarteducation.logger.L;

public class ProtocalParser {
	static String TAG = "ProtocalParser";
	
	public static Object ParsebaseResponseData(String jsondata,Object resobj) throws Exception{
		Class mclass = resobj.getClass();
		return new Gson().fromJson(jsondata,mclass);
	}
	
	
	public static <E> PublicEntity<E> toRespEntity(String json,Class<E> clazz){
		L.d(clazz.getSimpleName());
		Gson gson = new Gson();
		// The type variable E is erased, so data first parses into generic maps or lists.
		// Serializing it back and parsing with clazz then yields a real E.
		PublicEntity<E> entity = gson.fromJson(json, new TypeToken<PublicEntity<E>>(){}.getType());
		String dataJsonStr = gson.toJson(entity.getData());
		E data = gson.fromJson(dataJsonStr, clazz);
		entity.setData(data);
		return entity;
	}
	
}
