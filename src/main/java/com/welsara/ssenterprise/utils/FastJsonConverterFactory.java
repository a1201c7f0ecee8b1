/*
 * Connects fastjson to Retrofit. For any response type, it returns a converter that reads the
 * whole body as text and parses it into that declared type. For any request type, it returns one
 * that serializes the value to JSON bytes with a UTF-8 JSON media type. Neither method ever
 * returns null, so converter factories added after this one in Retrofit are never consulted.
 */
package com.welsara.ssenterprise.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 fastjson 转换器
 * 响应按声明的类型（含泛型，如 BaseBean2<List<X>>）解析；声明为 Object 的字段（BaseBean.rows）
 * 得到 JSONObject/JSONArray 或数字、字符串，其 toString() 仍是 JSON 文本或原值。
 * 请求体（@Body 的 Map 或实体类）序列化为 JSON。
 */
public class FastJsonConverterFactory extends Converter.Factory {

	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

	public static FastJsonConverterFactory create() {
		return new FastJsonConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
			Retrofit retrofit) {
		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody value) throws IOException {
				// value.string() buffers the whole body in memory. Closing in finally releases the
				// body whether parsing succeeds or throws.
				try {
					return JSON.parseObject(value.string(), type);
				} finally {
					value.close();
				}
			}
		};
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		return new Converter<Object, RequestBody>() {
			@Override
			public RequestBody convert(Object value) throws IOException {
				// The declared type is not used here; fastjson serializes value by its runtime
				// class, so a Map or an entity both work.
				return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
			}
		};
	}
}
