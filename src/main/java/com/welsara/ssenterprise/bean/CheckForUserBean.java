/*
 * Carries a user's admin flag, login name and department, plus name/id pairs for industry
 * checklists in guideResult and standard checklists in standardrResult.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class CheckForUserBean {

	public String isadmin;

	public String loginName;
	
	public String enterprisedepartname;
	
	public List<Hanyeqingdan> guideResult;
	
	public List<Biaozhunqingdan> standardrResult;
	
	

	public class Hanyeqingdan{
		public String enttablename;//行业检查清单名称

		public String enttableid;//行业检查清单id
	}
	
	public class Biaozhunqingdan{
		public String tablename;//标准检查清单名称

		public String tableid;//标准检查清单id
	}
}
