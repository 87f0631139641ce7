package com.talletia.nlp.io;

import java.lang.reflect.Array;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** 读取"键 值1,值2,..."格式的文件，每个键对应一个值数组
 *
 * @param <V> 值类型
 */
public abstract class MultiValueMapReader<V> extends FileReader<Map<String, V[]>> {

	private Class<V> valueType;
	private char separator;

	public MultiValueMapReader(Class<V> valueType, char separator) {
		this.valueType = valueType;
		this.separator = separator;
	}

	@Override
	protected void processTokens(String original, String[] tokens, Map<String, V[]> result) {
		String[] splits = StringUtils.split(tokens[1], separator);
		@SuppressWarnings("unchecked")
		V[] values = (V[]) Array.newInstance(valueType, splits.length);
		result.put(tokens[0], createValues(splits, values));
	}

	/** 由切分出的字符串填充值数组
	 */
	protected abstract V[] createValues(String[] splits, V[] values);
}
