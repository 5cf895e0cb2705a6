/*
 * A named value source holding a list of strings, with lookups and array conversion delegated to
 * ValueLists. Identity rests only on the name, compared ignoring case, so equals and hashCode
 * agree and the values list plays no part.
 */
package VelbeTro;

import java.util.List;
import java.util.Locale;

public final class StringListValue implements ValueSource {
	private final String name;
	private final List<String> values;
	
	public StringListValue(String name, List<String> values) {
		this.name = name;
		this.values = values;
	}
	
	/**
	 * Builds one entry per name, each with a null values list. A null array gives null, and an
	 * empty array gives an empty result.
	 */
	public static StringListValue[] fromArray(String[] value) {
		if (value != null) {
			StringListValue[] result = new StringListValue[value.length];
			for (int i=0; i<value.length; i++)
				result[i] = new StringListValue(value[i], null);
			return result;
		}
		return null;
	}	
	
	public String getName() { return this.name; }

	@Override
	public String lookup(String key) { return ValueLists.find(this.values, key); }
	
	@Override
	public String[] getValues() { return ValueLists.toArray(this.values); }

	/**
	 * The copy shares the same list instance; clone returns such a copy.
	 */
	public StringListValue copy() {
		return new StringListValue(this.name, this.values);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof StringListValue) {
			return equalsNullSafe(this.getName(), ((StringListValue)obj).getName());
		}
		return false;
	}
	
	private boolean equalsNullSafe(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equalsIgnoreCase(str2);
		}
	}
	
	/**
	 * Lowercasing with Locale.ROOT keeps this in step with the case-insensitive equals, so Abc and
	 * ABC hash alike; a null name hashes to 0.
	 */
	@Override
	public int hashCode() {
		return this.name == null ? 0 : this.name.toLowerCase(Locale.ROOT).hashCode();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}	
}
