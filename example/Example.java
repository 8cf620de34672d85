/*
 * Runs one short session on each store: it recreates a table, inserts a row with bound parameters
 * and two more as a batch, and prints the table back as JSON and XML. It then stores a text
 * BZip2-compressed on Redis and prints it decompressed. The database client is closed before the
 * Redis client opens, and the two halves share no state.
 */
import com.hw.commons.db.DBClient;
import com.hw.commons.db.DBParameter;
import com.hw.commons.db.datatable.DataTable;
import com.hw.commons.db.redis.RedisShareClient;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library as a caller uses it, on the servers that scripts/services.sh starts: a table on
 * MariaDB through DBClient, and a compressed text on two Redis servers through RedisShareClient.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		DBClient db = new DBClient("mysql:hwuser/hwpass@127.0.0.1:3306:hwdb");
		db.executeNonQuery("DROP TABLE IF EXISTS example_orders");
		db.executeNonQuery("CREATE TABLE example_orders (id INT, item VARCHAR(40), placed TIMESTAMP NULL)");
		ArrayList<DBParameter> parameters = new ArrayList<DBParameter>();
		parameters.add(new DBParameter(1));
		parameters.add(new DBParameter("tea & cake"));
		parameters.add(new DBParameter(Timestamp.valueOf("2020-06-01 08:00:00")));
		// The three DBParameter values bind to the three placeholders in list order.
		db.executeNonQuery("INSERT INTO example_orders VALUES (?, ?, ?)", parameters);
		List<List<Object>> rows = new ArrayList<List<Object>>();
		rows.add(Arrays.<Object>asList(2, "coffee"));
		rows.add(Arrays.<Object>asList(3, "\"green\" tea"));
		// Each inner list fills the two placeholders of one row; the placed column is not named,
		// so it stays NULL in both rows.
		db.executeNonQueryBatch("INSERT INTO example_orders (id, item) VALUES (?, ?)", rows);
		DataTable orders = db.getDataTable("SELECT id, item, placed FROM example_orders ORDER BY id");
		System.out.println(orders.toJson());
		System.out.println(orders.toXml());
		db.close();

		// A comma-separated list of two servers; the pipeline test of this client shows keys
		// spread across both.
		RedisShareClient redis = new RedisShareClient("127.0.0.1:6379,127.0.0.1:6380");
		String text = "The same line, again and again. The same line, again and again.";
		// The stored bytes are a 7z archive, which the read below recognises and unpacks; 60 is
		// the expiry argument, in the same place as in setValue, whose test reads it back as a TTL
		// in seconds.
		redis.setDataAndBzip2("example:note", text.getBytes(StandardCharsets.UTF_8), 60);
		System.out.println(redis.getValueAutoUnzipToString("example:note"));
		redis.redisClose();
	}
}
