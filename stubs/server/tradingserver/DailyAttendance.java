/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DailyAttendance: the employees of a supervisor's branch (in the format of the DailyAttendance
 * screen, the one the app opens), and the day's attendance, one entry per employee, taken once a day
 * by each supervisor.
 */
class DailyAttendance extends Servlet {
	static final String KIND = "attendance";

	DailyAttendance(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("DailyAttendance");
		String dbName = request.getString("DBName");
		String empId = request.getString("EmpId");
		if (action.equals("getEmployee")) {
			if (!store.allowed(dbName, empId, "DailyAttendance"))
				return reply("EmpList", "false");
			if (taken(dbName, empId))
				return reply("EmpList", "AlreadyExist");
			List<JSONObject> employees = employees(dbName, empId);
			if (employees.isEmpty())
				return reply("EmpList", "Empty");
			return reply("EmpList", rows(employees, ";") + "\n#" + employees.size());
		}
		if (action.equals("Submit")) {
			if (taken(dbName, empId))
				return reply("Insert", "EXIST::1");
			int count = request.getInt("EmpCount");
			String[] ids = request.getString("EmpIdArray").trim().split(";");
			String[] present = request.getString("P-A").trim().split(";");
			String[] half = request.getString("HalfOrNot").trim().split(";");
			if (count == 0 || ids.length != count || present.length != count || half.length != count)
				return reply("Insert", "Exception::0");
			for (int i = 0; i < count; i++)
				store.add(KIND, new JSONObject().put("dbName", dbName).put("emp", ids[i]).put("present", present[i])
						.put("halfDay", half[i]).put("by", empId));
			return reply("Insert", "SUCCESS::0");
		}
		throw new IllegalArgumentException("Unknown DailyAttendance action " + action);
	}

	/** The employees of the supervisor's branch, the supervisor included. */
	List<JSONObject> employees(String dbName, String supervisor) throws Exception {
		String branch = store.employee(dbName, supervisor).getString("branch");
		List<JSONObject> employees = new ArrayList<JSONObject>();
		for (JSONObject employee : objects(store.master(dbName, "employees"))) {
			if (employee.getString("branch").equals(branch))
				employees.add(employee);
		}
		return employees;
	}

	/** Whether the supervisor has taken today's attendance. */
	boolean taken(String dbName, String supervisor) throws Exception {
		for (JSONObject entry : store.list(KIND, dbName)) {
			if (Store.today(entry) && entry.getString("by").equalsIgnoreCase(supervisor))
				return true;
		}
		return false;
	}
}
