import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import javax.swing.JFrame;

/***		
	This file contains the source code of jdbc demo to show how
	to use ZIM-JDBC Driver.
*/

public class jdbcdemo extends JFrame 
{
	private static final long serialVersionUID = 1L;

	Driver driver = null;
	String url;
	String user;
	String pwd;
	String sql;
	Button connectButton;
	Button disconnectButton;
	Button runButton;
	Button runoutButton;
	Button commitOnButton;
	Button commitOffButton;
	Button commitButton;
	Button rollbackButton;
	Button quitButton;
	TextField urlField;
	TextField userField;
	TextField pwdField;
	TextField queryField;
	TextField ccVal;
	TextField lastNameVal;
	TextField firstnameVal;
	short cc;
	String lastName;
	String firstname;
	TextArea outArea;
	Label label;
	String driverName = "zim.jdbc.ZJ_Driver";
	Connection connection = null;
	PreparedStatement pstatement = null;
	Statement statement = null;
	ResultSet result = null;

	public static void JDBCD(String Title){
		System.out.println(Title);
	}

	public jdbcdemo(String title, int width, int height) {
		super(title);
		setBackground(Color.white);
		setForeground(Color.blue);
		// With no layout manager, every component is placed at fixed pixel positions through
		// reshape.
		setLayout(null);

		// Add TextFiled for url
		label = new Label("Database URL:");
		add(label);
		label.reshape(20,35,100,25);	
		urlField = new TextField("jdbc:zim://localhost:6002/ccmwin");
		add(urlField);
		urlField.reshape(120,35,400,25);

		// Add TextFiled for query
		label = new Label("SQL Command:");
		add(label);
		label.reshape(20,65,100,25);
		queryField = new TextField("select * from customers");
		add(queryField);
		queryField.reshape(120,65,500,25);

		// Add TextFiled for user
		label = new Label("Username:");
		add(label);
		label.reshape(20,95,100,25);
		userField = new TextField("ZIM");
		add(userField);
		userField.reshape(120,95,100,25);


		// Add TextFiled for pwd
		label = new Label("Password:");
		add(label);
		label.reshape(300,95,100,25);

		pwdField = new TextField("");
		add(pwdField);
		pwdField.reshape(400,95,100,25);

		//  Input Variable labels and fields 

		// Label
		label = new Label("Input Variables");
		add(label);
		label.reshape(10,200,100,25);

		// Label CC
		label = new Label("CC:");
		add(label);
		label.reshape(130,200,70,25);

		// Field for CC
		ccVal = new TextField("");
		add(ccVal);
		ccVal.reshape(220,200,70,25);

		// Label LastName
		label = new Label("LastName:");
		add(label);
		label.reshape(310,200,70,25);

		// Field for LastName
		lastNameVal = new TextField("");
		add(lastNameVal);
		lastNameVal.reshape(400,200,70,25);

		// Label for First Name
		label = new Label("Firstname:");
		add(label);
		label.reshape(490,200,70,25);
   
		// Field for First Name
		firstnameVal = new TextField("");
		add(firstnameVal);
		firstnameVal.reshape(560,200,70,25);


		// Add Buttons for Connect
		connectButton = new Button("Connect");
		add(connectButton);
		connectButton.reshape(30,140,70,25);

		// Add Buttons for Disconnect
		disconnectButton = new Button("Disconnect");
		add(disconnectButton);
		disconnectButton.reshape(110,140,70,25);

		// Add Buttons for Exit
		quitButton = new Button("Exit");
		add(quitButton);
		quitButton.reshape(190,140,70,25);

		// Add Buttons for RunCommand
		runButton = new Button("Execute");
		add(runButton);
		runButton.reshape(30,170,70,25);


		// Add Buttons for ExecuteOut
		runoutButton = new Button("ExecuteOut");
		add(runoutButton);
		runoutButton.reshape(110,170,70,25);


		// Add Buttons for CommitON
		commitOnButton = new Button("CommitON");
		add(commitOnButton);
		commitOnButton.reshape(190,170,70,25);
		// Add Buttons for CommitOFF
		commitOffButton = new Button("CommitOFF");
		add(commitOffButton);
		commitOffButton.reshape(270,170,70,25);

		// Add Buttons for Commit
		commitButton = new Button("Commit");
		add(commitButton);
		commitButton.reshape(350,170,70,25);

		// Add Buttons for Rollback
		rollbackButton = new Button("Rollback");
		add(rollbackButton);
		rollbackButton.reshape(430,170,70,25);

		// Set TextArea for output
		outArea = new TextArea("", 32, 2048);
		add(outArea);
		outArea.reshape(10,230,660,200);
		outArea.setFont(new Font("Courier", Font.PLAIN, 12));

	}


	/**   
	Dispatches a button click to the matching operation.
	@param evt the event object associated with the event.
	@param what the object that was acted during the event.
   */ 
	@Override
	public boolean action(Event evt, Object what) {
		// Buttons are matched by their label text, so renaming a button requires changing the
		// matching string here.
		if (evt.target instanceof Button) { 
			if ("Connect".equals(what)) {
				ToConnect();
			}
			if ("Disconnect".equals(what)) {
				ToDisconnect();
			}
			// An open connection is closed before the frame is disposed and the process exits.
			if ("Exit".equals(what)) {
				if (connection != null)
					ToDisconnect();
				dispose();
				System.exit (0);
			}
			if ("Execute".equals(what)) {
				run();
			}
			if ("ExecuteOut".equals(what)) {
				run_out();
			}
			if ("CommitON".equals(what)) {
				SetCommitON();
			}
			if ("CommitOFF".equals(what)) {
				SetCommitOFF();
			}
			if ("Commit".equals(what)) {
				SetCommit();
			}
			if ("Rollback".equals(what)) {
				SetRollback();
			}
		}
		// This always returns false, so the event is reported as not handled.
		return false;
	}

	/**       
	Display the result set until the result set is exhausted. No more than 100 
	rows of data will be shown.  If more than 16KB of data will be shown
	it will be truncated.
	@param	resultSet	the result set to display.
	@exception	SQLException	frequent SQL errors
   */
	public void displayResultSet(ResultSet resultSet) throws SQLException {
		// Each column is padded to its width taken from the metadata, capped at 40, plus two
		// spaces, or the label length plus two if the label is longer. For example, display size
		// 10 with label "NAME" gives 12, and display size 5 with a 12-character label gives 14.
		int i = 0, size = 0;
		StringBuffer temp = new StringBuffer();
		// Widths are indexed from 1 by column number; the array grows below for 100 or more columns.
		int[] space = new int[100];
		String str = "                                          ";
		char[] line = new char[2048];

		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
		int numCols = resultSetMetaData.getColumnCount();
		if (numCols >= space.length)
			space = new int[numCols + 1];

		int relsize = 0, dispsize = 0;
		for (i = 1;  i <= numCols; i++) {
			relsize  = resultSetMetaData.getColumnLabel(i).length();
			dispsize = resultSetMetaData.getColumnDisplaySize(i);
			if (dispsize > 40)  dispsize = 40;

			if (dispsize >= relsize)
				space[i] = dispsize + 2;
			else
				space[i] = relsize + 2;

			temp.append(resultSetMetaData.getColumnLabel(i));
			temp.append(str.substring(0, (space[i]-relsize)));

		} 

		temp.append("\n");

		// The dashes span the header text, excluding the newline just appended.
		if (temp.length() - 1 > line.length)
			line = new char[temp.length() - 1];
		for (i = 0; i < line.length; i++)
			line[i] = '-';
		temp.append(line, 0, (temp.length()-1));
		temp.append("\n");

		while (resultSet.next()) {
			String  t = null;

			for (i = 1; i <= numCols; i++) {
				t = resultSet.getString(i);
				// SQL NULL is shown as "N/A", so it cannot be told apart from a stored "N/A"
				// string.
				if (t == null) t="N/A";
				// Values over 40 characters are cut to 40. Each value is padded to its column width,
				// with at least two spaces after it.
				if (t.length() > 40) {
					temp.append(t.substring(0, 40));
					temp.append(" ".repeat(Math.max(space[i] - 40, 2)));
				} else {
					temp.append(t);
					temp.append(" ".repeat(Math.max(space[i] - t.length(), 2)));
				}
			}
			temp.append("\n");
			size++;

			// Reading stops after 100 rows, and any remaining rows are left unread in the result
			// set.
			if (size == 100) {
				temp.append("Row data truncated to " + size + ".\n");
				break;
			}
		}

		temp.append("\nFinal Result Set.\n\n");

		// Output longer than 16384 characters is cut to its first 16384 characters.
		if (temp.length() >16384) {
			outArea.setText("Buffer length: " + temp.length() + " and the result truncated to 16KB long!\n\n");
			println(temp.toString().substring(0, 16384));
		} else {
			// Shorter output replaces whatever the area held before.
			outArea.setText("");
			println(temp.toString());
		}

	}

	/**       
	Display a Warning object and its chain of associated exceptions.
	@param	sqlWarning	the Warning to display
	@exception	SQLException	frequent SQL errors
	 */
	public boolean displayWarning(SQLWarning sqlWarning) throws SQLException {
		// Walks the whole warning chain and returns true if there was at least one warning.
		boolean warning = false;
		if (sqlWarning != null) {
			println("\n *** Warning ***\n");
			warning = true;
			while (sqlWarning != null) {
				println("SQLState: " + sqlWarning.getSQLState());
				println("Message:  " + sqlWarning.getMessage());
				println("Vendor:   " + sqlWarning.getErrorCode());
				println("");
				sqlWarning = sqlWarning.getNextWarning();
			}
		}
		return warning;
	}

	public static void main(String args[]) {
		JFrame fExample = new jdbcdemo("Example using ZIM-JDBC Driver ", 700, 500);

		fExample.resize(700,500);
		fExample.show();
		fExample.setDefaultCloseOperation(EXIT_ON_CLOSE);
		// The window is locked to 700x500 because the component positions are absolute.
		fExample.setResizable(false);
	}


	public void print(String str) {
		if (str != null)
			outArea.appendText(str);
	}

	public void println(long value) {
		outArea.appendText(Long.toString(value));
		outArea.appendText("\n");
	}

	/**
	 * A null string still produces a newline.
	 */
	public void println(String str) {
		if (str != null)
			outArea.appendText(str);
		outArea.append("\n");
	}


	/**       
	Run user-supplied SQL command. Trap for SQL Exceptions and 
	display all messages accordingly.
   */
	public void run() {
		if (connection == null) {
			println("Unable to make connection.");
			return;
		}
		String query = queryField.getText();
		try {	
			// Any earlier statement is closed before a new one replaces it.
			if (pstatement != null)
				pstatement.close();
			pstatement = connection.prepareStatement(query);

			int i = 1;
			// Parameters are bound in the fixed order CC, LastName, Firstname, and blank fields
			// are skipped. A blank field shifts the later values to lower placeholder indexes:
			// with CC empty, LastName binds to placeholder 1.
			String temp = ccVal.getText();
			if (temp.length() != 0) {
				// The text is parsed as an int and then narrowed to short, so out-of-range input
				// wraps. For example, 70000 becomes 4464. Non-numeric text throws
				// NumberFormatException, which reaches the generic catch.
				cc = (short)Integer.valueOf(temp).intValue();
				pstatement.setShort(i++, cc);
			}
			lastName = lastNameVal.getText();
			if (lastName.length() != 0)
				pstatement.setString(i++, lastName);

			firstname = firstnameVal.getText();
			if (firstname.length() != 0)
				pstatement.setString(i++, firstname);

			pstatement.executeUpdate();
		}  catch (SQLException SQLe) {
			SQLException ex=SQLe;
			println("\n*** SQLException caught ***\n");
			while (ex != null) {
				println("Estado SQL: " + ex.getSQLState());
				println("Mensagem:  " + ex.getMessage());
				println("C\u00f3digo: " + ex.getErrorCode());
				ex = ex.getNextException();
				println("");
			}
		}  catch (Exception Exe) {
			println("Please check your Java Console for StackTrace");
			Exe.printStackTrace();
		}
		// This line runs even after an exception, so "Finished" does not mean the command
		// succeeded.
		println("Finished \"" + query + "\".");
	}

	/**       
	Run user-supplied SQL query and display its result set. Trap for
	SQL Exceptions and display all messages accordingly.
   */
	public void run_out() {
		if (connection == null) {
			println("Unable to make connection.");
			return;
		}
		String query = queryField.getText();
		try {	
			if (pstatement != null)
				pstatement.close();
			pstatement = connection.prepareStatement(query);

			int i = 1;
			// Binding follows the same order and skipping rule as run().
			String temp = ccVal.getText();
			if (temp.length() != 0) {
				cc = (short)Integer.valueOf(temp).intValue();
				pstatement.setShort(i++, cc);
			}
			lastName = lastNameVal.getText();
			if (lastName.length() != 0) {
				pstatement.setString(i++, lastName);
			}
			firstname = firstnameVal.getText();
			if (firstname.length() != 0) {
				pstatement.setString(i++, firstname);
			}
			result = pstatement.executeQuery();	
			if (result == null)
				throw new SQLException("Cannot get Result Set!");
			displayResultSet(result);
		} catch (SQLException SQLe) {
			SQLException ex=SQLe;
			println("\n*** SQLException caught ***\n");
			while (ex != null) {
				println("Mensagem:\t" + ex.getMessage());
				println("Estado SQL:\t" + ex.getSQLState());
				println("Codigo:" + ex.getErrorCode());
				ex = ex.getNextException();
				println("");
			}
			return;
		} catch (Exception Exe) {
			println("Please check your Java Console for StackTrace");
			Exe.printStackTrace();
		}
		return;
	}

	/**
	 * Commit is only attempted when auto-commit is off.
	 */
	public void SetCommit() {
		try {
			if (connection != null) {
				if (connection.getAutoCommit())
					println("Cannot undo Auto mode.");
				else {	
					connection.commit();
					println("Transaction Done");
				}
			} else
				println("Please Connect first!!");
		} catch (Exception Exe) {
			Exe.printStackTrace();
		}
	}
	public void SetCommitOFF() {
		try {
			if (connection != null) {
				connection.setAutoCommit (false);
				println("Auto Commit Off!");
			} else
				println("Please Connect first!!");
		} catch (Exception Exe) {
			Exe.printStackTrace();
		}
	}
	public void SetCommitON() {
		try {
			if (connection != null) {
				connection.setAutoCommit (true);
				println("Auto Commit ON!");
			} else
				println("Please Connect first!!");
		} catch (Exception Exe) {
			Exe.printStackTrace();
		}
	}

	/**
	 * Rollback is only attempted when auto-commit is off.
	 */
	public void  SetRollback() {
		try {
			if (connection != null) {
				if (connection.getAutoCommit())
					println("Cannot undo Auto mode.");
				else {	
					connection.rollback();
					println("Transaction Undone");
				}
			} else
				println("Please connect first!");
		} catch (Exception Exe) {
			Exe.printStackTrace();
		}
	}
	/**       
	Using the URL, user name and password entered in the
	text fields, make a connection to the specified
	server.
   */
	public void ToConnect() {
		// An existing connection is kept, and the URL, user and password fields are ignored until
		// Disconnect is pressed.
		if (connection != null) {
			println("Connected Successfully");
			return;
		}
		String url = urlField.getText();
		String user = userField.getText();
		String pwd = pwdField.getText();
		try {	
			println("Accessing  " + driverName);
			// Loads and instantiates the driver class by name before the connection is requested.
			driver = (Driver)Class.forName(driverName).newInstance();
			// The timing covers only getConnection.
			long tBeforeConnect = System.currentTimeMillis();
			connection = DriverManager.getConnection(url, user, pwd);
			long tAfterConnect = System.currentTimeMillis();
			print("\nConnection Time (ms): " + (tAfterConnect - tBeforeConnect));
			displayWarning(connection.getWarnings());
			// Warnings are cleared after being shown so they are not reported again.
			connection.clearWarnings();
		}  catch (SQLException SQLe) {
			SQLException ex=SQLe;
			println("\n*** SQLException caught ***\n");
			while (ex != null) {
				println("SQLState: " + ex.getSQLState());
				println("Message:  " + ex.getMessage());
				println("Vendor:   " + ex.getErrorCode());
				ex = ex.getNextException();
				println("");
			}
			return;
		}  catch (Exception Exe) {
			println("Please check your Java Console for StackTrace");
			Exe.printStackTrace();
		}
	}
	/**       
	Disconnect from the database and drop the prepared statement.
   */
	public void ToDisconnect() {
		// Calling this without a connection only prints a message.
		if (connection == null) {
			println("Attempting to Disconnect!");
			return;
		}
		try {
			// The fields are reset only after close succeeds. If close throws, the connection
			// reference stays set.
			connection.close();
			connection = null;
			// The prepared statement is dropped without being closed.
			pstatement=null;
			println("Disconnected Successfully!");
		} catch (SQLException SQLe) {
			SQLException  ex=SQLe;
			println("\n*** SQLException caught ***\n");
			while (ex != null) {
				println("SQLState: " + ex.getSQLState());
				println("Message:  " + ex.getMessage());
				println("Vendor:   " + ex.getErrorCode());
				ex = ex.getNextException();
				println("");
			}
			return;
		} catch (Exception Exe) {
			Exe.printStackTrace();
		}
	}

}
