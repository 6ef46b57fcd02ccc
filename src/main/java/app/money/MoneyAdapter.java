package app.money;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import o1.d_2;

import org.javamoney.moneta.Money;

import r1.b_2;

import s1.s_2;

import t1.g1_2;
import t1.j0_2;
import t1.v0_2;

/**
 * Pairs with c: c writes the currency as a plain code string, which b reads back.
 */
public class MoneyAdapter implements v0_2, s_2 {

	public static final MoneyAdapter INSTANCE = new MoneyAdapter();

	public MoneyAdapter() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T b(b_2 parser, Type type, Object fieldName) {
		d_2 object = parser.k0();

		Object curObj = object.get("currency");

		String currency = null;
		// currency may be an object holding "currencyCode" or the code string itself; otherwise it
		// stays null.
		if (curObj instanceof d_2) {
			currency = ((d_2) curObj).getString("currencyCode");
		} else if (curObj instanceof String) {
			currency = (String) curObj;
		}

		Object numObj = object.get("numberStripped");
		// Only a BigDecimal amount is accepted; anything else throws
		// UnsupportedOperationException.
		if (numObj instanceof BigDecimal) {
			return (T) Money.of((BigDecimal) numObj,
					Monetary.getCurrency(currency));
		}

		throw new UnsupportedOperationException();
	}

	@Override
	public void c(j0_2 serializer, Object object, Object fieldName,
			Type fieldType, int features) {
		Money money = (Money) object;
		// A null Money goes to serializer.X() and no object is written.
		if (money == null) {
			serializer.X();
			return;
		}

		g1_2 out = serializer.k;
		out.g0('{', "numberStripped", money.getNumberStripped());
		out.f0(',', "currency", money.getCurrency().getCurrencyCode());
		out.write('}');
	}

	@Override
	public int e() {
		return 0;
	}
}
