/*
 * Builds serial codes such as document and voucher numbers from definitions in BAS_SYS_CODE and
 * per-definition counters in BAS_SYS_CODE_SEQ, and offers basic upkeep and listing of those
 * definitions. genCode loads the definition by its gencode and hands it to genRuleCode for
 * fixed-width rules or to genCustomCode for named custom layouts. Both take their serial part from
 * getSeqNo, which asks findByCode for the right counter row, increments it and reads it back
 * padded. findByCode keeps one counter per definition unless year or month reset is switched on;
 * then it keeps one row per year or month, matched against a gendate entry in the params string,
 * and has createNewGencode insert it when absent. params is a key/value string read and extended
 * only through SysUtils.getParamars and addParamars.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasSysCodeDao;
import com.garvarel.imp.base.dao.BasSysCodeSeqDao;
import com.garvarel.imp.base.entity.BasSysCode;
import com.garvarel.imp.base.entity.BasSysCodeSeq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSysCodeService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private BasSysCodeDao bassyscodeDao;
	
	@Autowired
	private BasSysCodeSeqDao bassyscodeseqDao;
	
	public BasSysCode findBasSysCode(String id) {
		// findById yields an Optional, so get() throws NoSuchElementException when no definition
		// has this id.
		BasSysCode entity = bassyscodeDao.findById(id).get();
		return entity;
	}

	public void saveBasSysCode(BasSysCode entity) {
		bassyscodeDao.save(entity);
	}

	public void delBasSysCode(String id) {
		bassyscodeDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		Map<String,Object> params = new HashMap<>();

		StringBuilder sql = new StringBuilder();
		// cur_no previews the latest number: prefix, then the seq date formatted as year-month for
		// rule 6 or year-month-day for rule 5, then the counter padded to 2, 4 or 6 digits for
		// rules 2, 4 and 7 and to 3 otherwise, then suffix. For other rules the date format is
		// NULL, and concat_ws drops NULL parts. For example, prefix HT, rule 4, counter 7 and no
		// suffix give HT0007.
		sql.append("select t.*,concat_ws('',t.GENCODE_PREFIX,date_format(x.gencode_date,case when t.gencode_rule='6' then '%Y-%m' when t.gencode_rule='5' then '%Y-%m-%d' end ),lpad(x.gencode_no,case when t.gencode_rule='2' then 2 when t.gencode_rule='4' then 4  when t.gencode_rule='7' then 6 else 3 end ,'0'),t.GENCODE_SUFFIX) cur_no from BAS_SYS_CODE t,");
		// row_number ranks each definition's counter rows by newest gencode_date, and rn=1 keeps
		// one row per definition. The plain join leaves out definitions that have no counter row
		// yet.
		sql.append("(select s.*,row_number() over(partition by s.sys_code_id order by s.gencode_date desc)rn  from BAS_SYS_CODE_SEQ s)x");
		sql.append(" where x.SYS_CODE_ID=t.SYS_CODE_ID and  x.rn=1");
		
		// The term is upper-cased and wrapped in % and compared with upper-cased columns, so
		// matching ignores case. One named parameter serves all eight columns.
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append("  upper(t.GENCODE) like :search ");
			sql.append(" or upper(t.GENCODE_PREFIX) like :search ");
			sql.append(" or upper(t.GENCODE_SUFFIX) like :search ");
			sql.append(" or upper(t.MEMO) like :search ");
			sql.append(" or upper(t.SYS_CODE_ID) like :search ");
			sql.append(" or upper(t.GENCODE_RULE) like :search ");
			sql.append(" or upper(t.GENCODE_DATE) like :search ");
			sql.append(" or upper(t.GENCODE_NO) like :search ");
			sql.append(")");
			params.put("search","%"+search.toUpperCase()+"%");	
		}
		
		sql.append(" order by t.GENCODE_DATE desc,t.SYS_CODE_ID ");
		
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		// Rows go to commonService.fmtListWithDic with GENCODE_RULE mapped to the SYS_CODE
		// dictionary before the page is returned.
		Map<String,String> dicmapper = new HashMap<>();
		dicmapper.put("GENCODE_RULE", "SYS_CODE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 根据上次生成的日期查找当前对象排队
	 * @param code 
	 * @param params
	 * @return
	 */
	public BasSysCodeSeq findByCode(BasSysCode code, String params) {
		// The list is used only when neither the year-reset nor the month-reset switch equals
		// SWITCH_Y. It comes back in the dao's gencode date order.
		List<BasSysCodeSeq> list = bassyscodeseqDao.findBySysCodeIdOrderByGencodeDate(code.getSysCodeId());
		//如果不是按年或者按月清零
		if (!SysContent.SWITCH_Y.equals(code.getYearclear()) && !SysContent.SWITCH_Y.equals(code.getMonthclear())) {
			// Without a reset, a definition has a single counter row. It is created at 0 on first
			// use and returned as list.get(0) afterwards.
			if(list.isEmpty()) {
				BasSysCodeSeq newcode = new BasSysCodeSeq();
				newcode.setSysCodeId(code.getSysCodeId());
				newcode.setGencodeNo(0l);
				newcode.setGencodeDate(new Date());
				return bassyscodeseqDao.save(newcode);
			}else {
				return list.get(0);
			}
		}else {
			//根据年月份清零
			String dateFmt = "%Y";
			// The period defaults to year (%Y) and becomes year-month when month reset is on.
			// Month reset wins if both switches are set.
			String gendate = SysUtils.getParamars(params, "gendate");
			String tempSql = "";
			//按月清零
			if(SysContent.SWITCH_Y.equals(code.getMonthclear())) {
				dateFmt = "%Y-%m";
			}
			if(StrKit.isBlank(gendate)) {
				// With no gendate supplied, the current date in the same pattern is used and
				// written back into params. createNewGencode then reads the same period.
				gendate = DateUtils.parse(new Date(), dateFmt);
				if(StrKit.notBlank(params)) {
					params = SysUtils.addParamars(params, "gendate", gendate);
				}else {
					params = "gendate=" + gendate;
				}
			}
			// Only dateFmt, one of two fixed patterns, is concatenated into the SQL; gendate is
			// bound as ?2. The stored date and gendate are both reduced to the same pattern before
			// comparing, so any row dated within that year or month matches.
			tempSql = " and DATE_FORMAT(t.gencode_date, '"+dateFmt+"') = DATE_FORMAT(STR_TO_DATE(?2, '"+dateFmt+"'), '"+dateFmt+"')";
			//查询
			String sql = "select t.id  from BAS_SYS_CODE_SEQ t where t.sys_code_id = ?1 " + tempSql;
    		Object o = sqlHelper.getSingal(sql, new Object[] {code.getSysCodeId(), gendate});
    		// No counter row exists for this period yet, so a new one starting at 0 is inserted.
    		// This is how the serial restarts each year or month.
    		if(o == null) {
    			return createNewGencode(code, params);
    		}else {
    			// The native query returns the id as a generic object, so it goes through toString
    			// and Long.parseLong before the entity lookup.
    			return bassyscodeseqDao.findById(Long.parseLong(o.toString())).get();
    		}
		}
	}
	
	/**
	 * 创建新的编码
	 * @param code
	 * @param params
	 * @return
	 */
	public BasSysCodeSeq createNewGencode(BasSysCode code, String params) {
		// The new row always starts at 0. getSeqNo increments it before reading, so the first
		// serial issued is 1.
		String gendate = SysUtils.getParamars(params, "gendate");
		BasSysCodeSeq newcode = new BasSysCodeSeq();
		newcode.setSysCodeId(code.getSysCodeId());
		newcode.setGencodeNo(0l);
		try {
			if(!StrKit.isBlank(gendate)) {
				// The date is set only when gendate is non-blank, passes isValidMonth or
				// isValidYear, and the month-reset or year-reset switch equals SWITCH_Y, with
				// month checked first. In any other case setGencodeDate is not called here.
				if(DateUtils.isValidMonth(gendate) || DateUtils.isValidYear(gendate)) {
					//按月清零的创建新编号
					if(SysContent.SWITCH_Y.equals(code.getMonthclear())) {
						newcode.setGencodeDate(DateUtils.strToMonthDate(gendate));
					}else if(SysContent.SWITCH_Y.equals(code.getYearclear())) {
						//按年清零的创建新编号
						newcode.setGencodeDate(DateUtils.strToYearDate(gendate));
					}
				}
			}
		} catch (ParseException e) {
			// A gendate that passes validation but fails to parse falls back to the current date.
			newcode.setGencodeDate(new Date());
		}
		// The saved row is returned to findByCode, and getSeqNo then uses its id.
		bassyscodeseqDao.save(newcode);
		return newcode;
	}
	
	/**
	 * 所有编码类型，返回值为编码、编码-数据字典（SYS_CODE）文本、说明
	 * @return
	 */


    public List<ComboxNode> allcode(){
        List<ComboxNode> list=new ArrayList<>();
        // distinct collapses repeated definitions. The left join keeps codes with no SYS_CODE
        // dictionary entry, and concat_ws skips the NULL text, so such a code shows as its gencode
        // followed by a dash.
        String sql="select distinct t.gencode as value,\n" +
                "                concat_ws('',t.gencode,'-',a.dic_text)  as text,\n" +
                "               concat_ws('','(',t.gencode_prefix,'[',a.dic_text,']',\n" +
                "                t.gencode_suffix,')-',T.MEMO) as description\n" +
                "  from BAS_SYS_CODE t\n" +
                "  left join bas_dic a\n" +
                "    on a.dic_value = t.gencode_rule\n" +
                "   and a.dic_code = 'SYS_CODE'";
        List resultlist= sqlHelper.queryByNativeSQL(sql);
        list=ComboxUtils.buildComboxNodes(resultlist);
        // A node with only the placeholder text set is put first, ahead of the real codes.
        ComboxNode node=new ComboxNode();
        node.setText("---无---");
        list.add(0,node);
        return list;
    }

    /**
     * 根据编码类型和参数生成对应编码
     * @param gencode 编码类型
     * @param params 其他参数
     * @return
     */
    public String genCode(String gencode, String params) {
    	String codestr = "";
        //查询编码信息
    	List<BasSysCode> codes = bassyscodeDao.findByGencode(gencode);
    	// An unknown gencode goes to genCustomCode with a null definition.
    	if(codes == null || codes.isEmpty()) {
    		//生成自定义编码规则
    		codestr = genCustomCode(null, gencode, params);
    	}else {
    		// If several definitions share the gencode, only the first in the dao's result is
    		// used.
    		BasSysCode code = codes.get(0);
    		//自定义编码类型
    		if(code.getGencodeRule() == SysContent.SYSCODE_CUSTOM) {
    			codestr = genCustomCode(code, gencode, params);
    		}else {
    			//正常编码规则，按固定编码方式生成编码
    			codestr = genRuleCode(code, params);
    		}
    	}
    	return codestr;
    }
    
    /**
     * 根据编码规则生成编码
     * @param code 编码实体
     * @param params 参数
     * @return
     */
    public String genRuleCode(BasSysCode code, String params) {
    	String codestr = "";
    	
    	//按照2位数方式编号
    	if(code.getGencodeRule() == 2) {
			codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + getSeqNo(code, 2l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}else if(code.getGencodeRule() == 3) {
			//按照3位数方式编号
    		codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + getSeqNo(code, 3l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}else if(code.getGencodeRule() == 4) {
			//按照4位数方式编号
    		codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + getSeqNo(code, 4l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}else if(code.getGencodeRule() == 7) {
			//按照6位数方式编号
    		codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + getSeqNo(code, 6l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}else if(code.getGencodeRule() == 5) {
    		//按天生成
    		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
    		// Rule 5 puts the JVM's current date as yyMMdd between the prefix and a 3-digit
    		// serial, and rule 6 does the same with yyMM.
    		String datestr = sdf.format(new Date());
    		codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + datestr + getSeqNo(code, 3l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}else if(code.getGencodeRule() == 6) {
    		//按月生成
    		SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
    		String datestr = sdf.format(new Date());
    		codestr = (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()) + datestr + getSeqNo(code, 3l, params) + (code.getGencodeSuffix() == null ? "" : code.getGencodeSuffix());
    	}
    	// A rule value outside 2 to 7 matches no branch and yields an empty string.
    	return codestr;
    }

	/**
	 * 其他自定义编码生成方法
	 * @param code 编码类型实体，有可能为空
	 * @param gencode 编码类型
	 * @param params 编号信息
	 * @return
	 */
	public String genCustomCode(BasSysCode code, String gencode, String params) {
		String codestr = "";
		//档案编码生成
		if("ARCHIVES_NO".equals(gencode)) {
			//获取该类型档案的顺序号
			//参数参考：firstcode类型	201	检测报告
			//		secondcode项目组别	2	内部
			//		saveterm保存期限		15	15年
			//		archivestype表id	1
			codestr += "0000"; 
			// ARCHIVES_NO is the only layout that uses no counter row. It joins 0000, firstcode,
			// saveterm and secondcode with dashes and ends with getArchivesNo's 4-digit count. The
			// sample values above give 0000-201-15-2-0001 when no archive of that type is numbered
			// yet.
			codestr += "-"; 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += "-"; 
			codestr += SysUtils.getParamars(params, "saveterm"); 
			codestr += "-"; 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += "-"; 
			// archivestype must be a decimal id, otherwise Long.parseLong throws
			// NumberFormatException.
			codestr += getArchivesNo(Long.parseLong(SysUtils.getParamars(params, "archivestype")), 4l); 
		}else if("PROJECT_CODE".equals(gencode)){
			//项目编号生成
			//参数参考：firstcode增长方式	1	商业模式
			//		  secondcode项目来源1	2	项目来源1
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 4l, params);
		}else if("ZJBF".equals(gencode)){
			//资金报表
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			// This layout and every later one except PMPMCON_CODE is prefix, firstcode, secondcode
			// and a 3-digit serial. For example, prefix JK, firstcode 01, empty secondcode and
			// counter 4 give JK01005.
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("DFZJ".equals(gencode)){
			//资金报表
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("HBFX".equals(gencode)){
			//资金报表
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("CWSK".equals(gencode)){
			//资金报表
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("LOAN_NO".equals(gencode)){
			//借款单号生成
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("PMPMCON_CODE".equals(gencode)){
			//项目编号生成
			//参数格式：firstcode项目性质（年）字典:PROJECT_TYPE_NO	2018	2018
			//		  secondcode项目密级（商业秘密/一级保密/二级保密）字典:PROJECT_SECRET_LVL	2	一级保密
			//编号+4位流水
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 4l, params);
		}else if("FYBX".equals(gencode)){
			//费用报销编号生成
			//前缀+编号+3位流水
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("DXSJ".equals(gencode)){
			//岗位绩效考核
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("FWWX".equals(gencode)){
			//服务外协
			//参数格式PROJECT_TYPE_NO	2018	2018
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("CWJS".equals(gencode)){
			//出纳接收
			//参数格式TITME（auto）
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("FWXC".equals(gencode)){
			//服务外协--相对
			//参数格式CONTACTTIME_SERVER2
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("FWZG".equals(gencode)){
			//服务总估
			//参数格式PROJECT_TYPE_NO2	2018	2018
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("JJQD".equals(gencode)){
			//借据签单
			//参数格式return_date	2018-02-02
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("ZJSQ".equals(gencode)){
			//资金授权
			//参数格式BUSSINESS_TYPE1	VENTURE	风险金
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("ZCQD".equals(gencode)) {
			//资产清单:SYS_CODE
			//参数格式PROJECT_TYPE_NO	{1}
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("SQBH".equals(gencode)) {
			//授权编号：
			//参数格式PROJECT_TYPE_NO	{1}
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix());
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("ZCJD".equals(gencode)) {
			//资产借调
			//参数格式PROJECT_TYPE_NO	{1}
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); ;
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("ZCPD".equals(gencode)) {
			//资产盘点:SYS_CODE	{2}
			//参数格式PROJECT_TYPE_NO	{1}
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}else if("CGSQ".equals(gencode)) {
			//采购授权
			//参数格式PURCHASE_CATEGORY	{2}BUYER_OPINION	{2}
			codestr += (code.getGencodePrefix() == null ? "" : code.getGencodePrefix()); 
			codestr += SysUtils.getParamars(params, "firstcode"); 
			codestr += SysUtils.getParamars(params, "secondcode"); 
			codestr += getSeqNo(code, 3l, params);
		}
		// A gencode that matches none of the listed names returns an empty string.
		return codestr;
	}

	/**
	 * 获取流水号：查询当前序号加一并左补零，然后更新该序号
	 * @param code
	 * @param length
	 * @param params
	 * @return
	 */
	public String getSeqNo(BasSysCode code, Long length, String params) {
		// findByCode picks the counter for the current period, creating it if needed, so a year or
		// month reset starts again from 1.
		BasSysCodeSeq seq = findByCode(code, params);
		// The increment runs before the read, so the row stays locked until commit and the value
		// read back is the number just stored.
		String updatesql = "update bas_sys_code_seq t set t.gencode_no=t.gencode_no+1 where t.id=?1";
		sqlHelper.exeNativeSQL(updatesql, new Object[] {seq.getId()});
		String selectsql = "select lpad(t.gencode_no, greatest(?1, length(t.gencode_no)), '0') as gencode\n"
				+ "  from bas_sys_code_seq t\n"
				+ " where t.id = ?2";
		// This reads the number after the update. gencode_no 41 before it with length 3 gives 042.
		// Values longer than length are kept whole, so 1000 with length 3 comes back as 1000.
		Object result = sqlHelper.getSingal(selectsql, new Object[] {length, seq.getId()});
		// An empty string is returned when the read-back finds no row.
		if(result != null) {
			return result.toString();
		}else {
			return "";
		}
	}
	
	/**
	 * 获取下一个档案顺序号（已编号档案数加一）
	 * @param typeid 档案类型id
	 * @param lenght 位数
	 * @return
	 */
	public String getArchivesNo(Long typeid,Long lenght) {
		// The number is one more than the count of in-use DOC_FILE_VERSION rows of this archive
		// type that already have an archives_no, left-padded to lenght. With 12 such rows and
		// length 4 the result is 0013. It is derived each time and not stored.
		String selectsql = "select lpad((count(*) + 1), ?1, '0') as no from DOC_FILE_VERSION t where t.archives_type=?2 and t.is_use='Y' and t.archives_no is not null ";
		Object result = sqlHelper.getSingal(selectsql, new Object[] {lenght, typeid});
		if(result != null) {
			return result.toString();
		}else {
			return "";
		}
	}
}
