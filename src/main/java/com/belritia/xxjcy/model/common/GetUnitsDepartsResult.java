package com.belritia.xxjcy.model.common;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to GETUNITSDEPARTS: every unit with its departments. departmentList holds the ids of the
 * departments that have a procuratorial manager. Unit 1 is the master unit (局机关) and unit 999
 * the special group.
 */
public class GetUnitsDepartsResult extends ResultBase {
	private List<Unit> datas;
	private List<Integer> departmentList;

	public List<Unit> getDatas() {
		return datas;
	}

	public void setDatas(List<Unit> datas) {
		this.datas = datas;
	}

	public List<Integer> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<Integer> departmentList) {
		this.departmentList = departmentList;
	}

	/**
	 * One unit; weight orders the units on screen.
	 */
	public class Unit {
		private int unitId;
		private String unit;
		private int weight;
		private List<DepartInfo> departs;

		public Unit() {
		}

		/**
		 * Copies src with a list of its own, so departments can be removed from the copy while
		 * src keeps all of them. The department entries themselves are shared.
		 */
		public Unit(Unit src) {
			this.unitId = src.getUnitId();
			this.unit = src.getUnit();
			this.weight = src.getWeight();
			if (src.getDeparts() != null) {
				this.departs = new ArrayList<DepartInfo>(src.getDeparts());
			}
		}

		public int getUnitId() {
			return unitId;
		}

		public String getUnit() {
			return unit;
		}

		public int getWeight() {
			return weight;
		}

		public List<DepartInfo> getDeparts() {
			return departs;
		}

		/**
		 * One department of the unit. adminIds are the ids of the departments whose managers may
		 * operate on this department.
		 */
		public class DepartInfo {
			private int departId;
			private String department;
			private int weight;
			private List<Integer> adminIds;

			public int getDepartId() {
				return departId;
			}

			public String getDepartment() {
				return department;
			}

			public int getWeight() {
				return weight;
			}

			public List<Integer> getAdminIds() {
				return adminIds;
			}
		}
	}
}
