/*
 * Stand-in data of the hospital registration service: the tables of stubs/hospital.json held in
 * memory (rows are maps with camelCase keys), turned into the app's entity beans for callMethod
 * replies and into column-named rows (ORG_ID...) for the JSON replies of sbweb.
 */
package com.garvevo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.serializeNulls().create();

	final Map<String, List<Map<String, Object>>> tables;
	/** Each SMS the service was asked to send: {mobile, content}. */
	public final List<Map<String, Object>> sms = new ArrayList<Map<String, Object>>();

	Store(Map<String, List<Map<String, Object>>> tables) {
		this.tables = tables;
	}

	/** The data file: stubs/hospital.json, or the path the setting hospital.data names. */
	public static Store load() throws IOException {
		File file = new File(System.getProperty("hospital.data", "stubs/hospital.json"));
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
		return new Store(GSON.<Map<String, List<Map<String, Object>>>>fromJson(json, type));
	}

	/** Back to the data file's content, with no SMS sent. */
	public void reload() throws IOException {
		tables.clear();
		tables.putAll(load().tables);
		sms.clear();
	}

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of a table whose keys equal the given values (compared as text); pairs of key, value. */
	public List<Map<String, Object>> find(String name, Object... keyValues) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(name)) {
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= same(row.get((String) keyValues[i]), keyValues[i + 1]);
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	public Map<String, Object> first(String name, Object... keyValues) {
		List<Map<String, Object>> rows = find(name, keyValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Next id of a table: one more than the largest value of its id column. */
	public long nextId(String name, String idKey) {
		long max = 0;
		for (Map<String, Object> row : table(name)) {
			max = Math.max(max, number(row.get(idKey)).longValue());
		}
		return max + 1;
	}

	static boolean same(Object a, Object b) {
		return text(a).equals(text(b));
	}

	static String text(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Number) {
			return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
		}
		return o.toString();
	}

	static BigDecimal number(Object o) {
		return o == null || text(o).isEmpty() ? BigDecimal.ZERO : new BigDecimal(text(o));
	}

	/** A row as the entity bean of the app: each setter gets the value of its property's key. */
	public static <T> T bean(Class<T> type, Map<String, Object> row) {
		if (row == null) {
			return null;
		}
		try {
			T bean = type.newInstance();
			for (Method m : type.getMethods()) {
				if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
					String key = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
					Object value = row.containsKey(key) ? row.get(key) : row.get(m.getName().substring(3));
					if (value != null) {
						m.invoke(bean, convert(value, m.getGenericParameterTypes()[0]));
					}
				}
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}

	public static <T> List<T> beans(Class<T> type, List<Map<String, Object>> rows) {
		List<T> list = new ArrayList<T>();
		for (Map<String, Object> row : rows) {
			list.add(bean(type, row));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static Object convert(Object value, Type type) throws ParseException {
		Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		if (raw == String.class) {
			return text(value);
		} else if (raw == BigDecimal.class) {
			return number(value);
		} else if (raw == Integer.class || raw == int.class) {
			return number(value).intValue();
		} else if (raw == Long.class || raw == long.class) {
			return number(value).longValue();
		} else if (raw == Double.class || raw == double.class) {
			return number(value).doubleValue();
		} else if (raw == Float.class || raw == float.class) {
			return number(value).floatValue();
		} else if (raw == Date.class) {
			return value instanceof Date ? value : date(text(value));
		} else if (List.class.isAssignableFrom(raw)) {
			Class<?> item = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<Object>) value) {
				list.add(o instanceof Map ? bean(item, (Map<String, Object>) o) : convert(o, item));
			}
			return list;
		} else if (value instanceof Map) {
			return bean(raw, (Map<String, Object>) value);
		}
		return value;
	}

	static Date date(String s) throws ParseException {
		return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
	}

	/**
	 * Dates of a seeded registration row that follow today: dayOffset is the visit day's distance
	 * from today in days (the visit day and the period's day), createMinutes the booking time's
	 * distance from now, startMinutes the period start's distance from now, in minutes.
	 */
	static void dated(Map<String, Object> row) {
		if (row.get("dayOffset") != null) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DATE, number(row.get("dayOffset")).intValue());
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			row.put("orderTime", date + " 00:00:00");
			for (String key : Arrays.asList("periodStartTime", "periodEndTime")) {
				String t = text(row.get(key));
				if (t.length() >= 19) {
					row.put(key, date + t.substring(10));
				}
			}
		}
		if (row.get("startMinutes") != null) {
			long start = System.currentTimeMillis() / 60000 * 60000 + number(row.get("startMinutes")).longValue() * 60000;
			row.put("periodStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)));
			row.put("periodEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start + 30 * 60000)));
		}
		if (row.get("createMinutes") != null) {
			row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + number(row.get("createMinutes")).longValue() * 60000)));
		}
	}

	/** A row with column names as keys (orgImg1 becomes ORG_IMG1), for the JSON replies. */
	public static Map<String, Object> columns(Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			out.put(e.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(), e.getValue());
		}
		return out;
	}

	public static List<Map<String, Object>> columns(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			out.add(columns(row));
		}
		return out;
	}

	/** Rows from..to (end excluded) of a list, as far as it reaches. */
	public static <T> List<T> page(List<T> rows, Object from, Object to) {
		int start = Math.min(rows.size(), number(from).intValue());
		return new ArrayList<T>(rows.subList(start, Math.max(start, Math.min(rows.size(), number(to).intValue()))));
	}
}
