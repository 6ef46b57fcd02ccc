/*
 * Converts Money to and from fastjson as an object with a numberStripped field and a currency
 * field. The adapter holds no fields, so the single INSTANCE can serve every call.
 */
package app.money;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import com.alibaba.fastjson.JSONObject;

import org.javamoney.moneta.Money;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

/**
 * Pairs with write: write writes the currency as a plain code string, which deserialze reads back.
 */
public class MoneyAdapter implements ObjectSerializer, ObjectDeserializer {

	public static final MoneyAdapter INSTANCE = new MoneyAdapter();

	public MoneyAdapter() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
		JSONObject object = parser.parseObject();

		// currency may be an object carrying currencyCode or a bare code string; any other form
		// leaves currency null.
		Object curObj = object.get("currency");

		String currency = null;
		if (curObj instanceof JSONObject) {
			currency = ((JSONObject) curObj).getString("currencyCode");
		} else if (curObj instanceof String) {
			currency = (String) curObj;
		}

		Object numObj = object.get("numberStripped");
		// Only a numeric amount is accepted; anything else throws
		// UnsupportedOperationException.
		if (numObj instanceof Number) {
			// The BigDecimal is built from the number's text, so 12.5 stays exactly 12.5 rather
			// than a binary double expansion. For example,
			// {"numberStripped":12.5,"currency":"EUR"} yields Money.of(12.5, EUR).
			return (T) Money.of(new BigDecimal(numObj.toString()),
					Monetary.getCurrency(currency));
		}

		throw new UnsupportedOperationException();
	}

	@Override
	public void write(JSONSerializer serializer, Object object, Object fieldName,
			Type fieldType, int features) {
		Money money = (Money) object;
		// A null Money goes to serializer.writeNull() and no object is written.
		if (money == null) {
			serializer.writeNull();
			return;
		}

		SerializeWriter out = serializer.out;
		// For 12.50 EUR this writes {"numberStripped":12.5,"currency":"EUR"}, with the currency
		// code in the plain string form.
		out.writeFieldValue('{', "numberStripped", money.getNumberStripped());
		out.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
		out.write('}');
	}

	@Override
	public int getFastMatchToken() {
		return 0;
	}
}
