/*
 * Drives the jdbcdemo window through its static main and fires its buttons by calling action on
 * the AWT event thread, then checks the text the program leaves in outArea. One H2 TCP server is
 * shared by every test, and start points the URL field at its port and at a database name no
 * earlier test used, so tables never carry over between tests. The helpers that take SQL fill the
 * query field and the three value fields before a press, and stop disconnects and disposes the
 * window after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
	Starts the program through main and presses its buttons as AWT delivers a click, against
	the driver stand-in in stubs/ and an H2 TCP server on a free port, each test on a new database.
*/
class jdbcdemoTest
{
	static Server server;
	/**
	 * Pre-incremented in start, so the first test connects to db1, the next to db2, and so on.
	 */
	static int databases = 0;
	jdbcdemo demo;

	@BeforeAll
	static void startServer(@TempDir Path dir) throws Exception {
		// Port 0 lets the server pick a free port, read back later through getPort; -ifNotExists
		// lets a remote connect create a new database, kept under the JUnit temp dir.
		server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.toString()).start();
	}

	@BeforeEach
	void start() throws Exception {
		jdbcdemo.main(new String[0]);
		// getFrames also lists frames disposed by earlier tests, so the newest window is taken
		// from the end.
		Frame[] frames = Frame.getFrames();
		demo = (jdbcdemo)frames[frames.length - 1];
		// Swaps the default "6002/ccmwin" for this server's port and a new name, for example port
		// 9123 on the third test gives "9123/db3".
		demo.urlField.setText(demo.urlField.getText().replace("6002/ccmwin", server.getPort() + "/db" + ++databases));
	}

	@AfterEach
	void stop() throws Exception {
		// Harmless when no connection is open; the press then only prints an attempt message.
		press(demo.disconnectButton);
		EventQueue.invokeAndWait(demo::dispose);
	}

	String press(Button button) throws Exception {
		String label = button.getLabel();
		// invokeAndWait blocks until action has run, so the outArea text read next already holds
		// that press's result.
		EventQueue.invokeAndWait(() -> demo.action(new Event(button, Event.ACTION_EVENT, label), label));
		return demo.outArea.getText();
	}

	/**
	 * The three values fill the statement's ? placeholders; an empty string leaves that field
	 * blank.
	 */
	String press(Button button, String sql, String cc, String lastName, String firstname) throws Exception {
		demo.queryField.setText(sql);
		demo.ccVal.setText(cc);
		demo.lastNameVal.setText(lastName);
		demo.firstnameVal.setText(firstname);
		return press(button);
	}

	@Test
	void startOpensTheWindow() {
		assertTrue(demo.isShowing());
		assertEquals(700, demo.getWidth());
		assertEquals(500, demo.getHeight());
		assertFalse(demo.isResizable());
		assertEquals(9, Arrays.stream(demo.getContentPane().getComponents()).filter(c -> c instanceof Button).count());
		assertEquals(7, Arrays.stream(demo.getContentPane().getComponents()).filter(c -> c instanceof TextField).count());
		assertTrue(demo.outArea.isShowing());
	}

	@Test
	void connectAndDisconnect() throws Exception {
		String out = press(demo.connectButton);
		// The first connect prints the driver name and timing, and a connect on an open connection
		// still reports success.
		assertTrue(out.startsWith("Accessing  " + demo.driverName + "\n\nConnection Time (ms): "), out);
		assertTrue(press(demo.connectButton).endsWith("Connected Successfully\n"));
		assertTrue(press(demo.disconnectButton).endsWith("Disconnected Successfully!\n"));
		assertTrue(press(demo.disconnectButton).endsWith("Attempting to Disconnect!\n"));
	}

	@Test
	void refusedConnection() throws Exception {
		int port;
		// Closing the socket leaves a port that nothing listens on, so the connect is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		demo.urlField.setText(demo.urlField.getText().replace(":" + server.getPort() + "/", ":" + port + "/"));
		String out = press(demo.connectButton);
		assertTrue(out.contains("*** SQLException caught ***\n\nSQLState: 90067\nMessage:  "), out);
		// After a failed connect there is still no connection for run to use.
		assertTrue(press(demo.runButton).endsWith("Unable to make connection.\n"));
	}

	@Test
	void executeAndExecuteOut() throws Exception {
		press(demo.connectButton);
		press(demo.runButton, "create table customers (cc smallint, lastname varchar(30), firstname varchar(30))", "", "", "");
		String insert = "insert into customers values (?, ?, ?)";
		assertTrue(press(demo.runButton, insert, "7", "Smith", "Ann").endsWith("Finished \"" + insert + "\".\n"));
		// firstname stays null, which runout prints as N/A.
		press(demo.runButton, "insert into customers (cc, lastname) values (?, ?)", "70000", "Jones", "");
		// Column widths here are 8 for CC and 32 for each varchar(30), so the dash line is 8 + 32
		// + 32 = 72.
		String header = "CC      LASTNAME                        FIRSTNAME                       \n" + "-".repeat(72) + "\n";
		assertEquals(header + "7       Smith                           Ann                             \n"
				+ "4464    Jones                           N/A                             \n\nFinal Result Set.\n\n\n",
				press(demo.runoutButton, "select * from customers order by cc", "", "", ""));
		// A blank CC moves LastName to placeholder 1.
		assertEquals(header + "4464    Jones                           N/A                             \n\nFinal Result Set.\n\n\n",
				press(demo.runoutButton, "select * from customers where lastname = ?", "", "Jones", ""));
		// A label over 40 characters widens its column past 42, and a short value is padded to it.
		String label = "customer code as kept in the customers table";
		// The label is 44 characters, so its column is 46 wide: the label plus two spaces, or "7"
		// plus 45 spaces, and the dashes span 46 + 32 = label length + 34.
		assertEquals(label + "  LASTNAME" + " ".repeat(24) + "\n" + "-".repeat(label.length() + 34) + "\n7" + " ".repeat(label.length() + 1)
				+ "Smith" + " ".repeat(27) + "\n\nFinal Result Set.\n\n\n",
				press(demo.runoutButton, "select cc as \"" + label + "\", lastname from customers where cc = 7", "", "", ""));
	}

	@Test
	void sqlErrors() throws Exception {
		press(demo.connectButton);
		String out = press(demo.runButton, "select * from nothing", "", "", "");
		// run reports the error with Portuguese labels and still prints its Finished line.
		assertTrue(out.endsWith("\n*** SQLException caught ***\n\nEstado SQL: 42S04\nMensagem:  Table \"NOTHING\" not found"
				+ " (this database is empty); SQL statement:\nselect * from nothing [42104-232]\nC\u00f3digo: 42104\n\n"
				+ "Finished \"select * from nothing\".\n"), out);
		out = press(demo.runoutButton, "select * from nothing", "", "", "");
		// runout reports the same error in a shorter, tab-separated form.
		assertTrue(out.endsWith("\nEstado SQL:\t42S04\nCodigo:42104\n\n"), out);
	}

	@Test
	void commitAndRollback() throws Exception {
		press(demo.connectButton);
		press(demo.runButton, "create table t (v varchar(10))", "", "", "");
		// With auto commit off, rollback drops "undone" and commit keeps "kept", which the select
		// after reconnecting shows.
		assertTrue(press(demo.commitOffButton).endsWith("Auto Commit Off!\n"));
		press(demo.runButton, "insert into t values (?)", "", "undone", "");
		assertTrue(press(demo.rollbackButton).endsWith("Transaction Undone\n"));
		press(demo.runButton, "insert into t values (?)", "", "kept", "");
		assertTrue(press(demo.commitButton).endsWith("Transaction Done\n"));
		assertTrue(press(demo.commitOnButton).endsWith("Auto Commit ON!\n"));
		// With auto commit back on, both commit and rollback refuse.
		assertTrue(press(demo.commitButton).endsWith("Cannot undo Auto mode.\n"));
		assertTrue(press(demo.rollbackButton).endsWith("Cannot undo Auto mode.\n"));
		press(demo.disconnectButton);
		press(demo.connectButton);
		assertTrue(press(demo.runoutButton, "select * from t", "", "", "").endsWith("---\nkept        \n\nFinal Result Set.\n\n\n"));
	}

	@Test
	void pressesWithNoConnection() throws Exception {
		// rollback words its no-connection message differently from the other three buttons.
		assertTrue(press(demo.runoutButton).endsWith("Unable to make connection.\n"));
		assertTrue(press(demo.commitOnButton).endsWith("Please Connect first!!\n"));
		assertTrue(press(demo.commitOffButton).endsWith("Please Connect first!!\n"));
		assertTrue(press(demo.commitButton).endsWith("Please Connect first!!\n"));
		assertTrue(press(demo.rollbackButton).endsWith("Please connect first!\n"));
	}

	@Test
	void hundredRowCut() throws Exception {
		press(demo.connectButton);
		String out = press(demo.runoutButton, "select x from system_range(1, 150)", "", "", "");
		assertTrue(out.endsWith("\n100                   \nRow data truncated to 100.\n\nFinal Result Set.\n\n\n"), out);
		// runout replaces the area's text; split drops trailing empty strings, leaving the header,
		// dashes, 100 rows, the notice, a blank line and "Final Result Set.", so 105 - 5 = 100.
		assertEquals(100, out.split("\n").length - 5);
	}

	@Test
	void longTableIsCut() throws Exception {
		press(demo.connectButton);
		press(demo.runButton, "create table t (a varchar(60), b varchar(60), c varchar(60), d varchar(60))", "", "", "");
		press(demo.runButton, "insert into t select repeat('a', 50), repeat('b', 50), repeat('c', 50), repeat('d', 50)"
				+ " from system_range(1, 150)", "", "", "");
		String out = press(demo.runoutButton, "select * from t", "", "", "");
		String notice = "Buffer length: 17285 and the result truncated to 16KB long!\n\n";
		// Each varchar(60) column is 42 wide, so "A" is followed by 41 spaces.
		assertTrue(out.startsWith(notice + "A" + " ".repeat(41) + "B"), out);
		// The text after the notice is cut to 16384 characters, and one more character follows.
		assertEquals(notice.length() + 16384 + 1, out.length());
	}
}
