/*
 * Keeps bank records as a tree linked by BANK_PID. A Spring Data repository handles single rows,
 * named BeetlSQL templates handle paging, tree and list queries, and one native SQL update handles
 * cascading removal. Reads and saves copy the parent bank's code into pbankCode by loading the
 * parent chain. Removal is either a hard delete of one row or a soft delete that flags a bank and
 * all its descendants as not in use. saveBasBank does no name check of its own; that test is in
 * checkRepeat.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasBankDao;
import com.garvarel.imp.base.entity.BasBank;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasBankService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasBankDao basbankDao; 
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	/**
	 * Optional.get throws NoSuchElementException for an unknown id. A non-zero pid recurses into
	 * the parent, so every ancestor is loaded up to one whose pid is null or 0; bank 9 under bank
	 * 4 under pid 0 loads 9 and 4 and copies bank 4's code.
	 */
	public BasBank findBasBank(Long id){
		BasBank entity=basbankDao.findById(id).get();
		if(entity.getBankPid()!=null&&entity.getBankPid().intValue()!=0){
			entity.setPbankCode(findBasBank(entity.getBankPid()).getBankCode());
		}
		return entity;	
	}
	
	//验证重复
	public JsonMsg checkRepeat(BasBank entity){
		// Only banks with isUse "Y" are compared. Two or more matches always fail. A single match
		// fails unless it is this entity, so a new bank with a null id is rejected when its name
		// is already in use, while editing the existing bank passes.
		JsonMsg msg = new JsonMsg();
		List<BasBank> list = basbankDao.findByBankNameAndIsUse(entity.getBankName(),"Y");
		if(list.size()>1){
			msg.setSuccess(false);
			msg.setMsg("银行名称重复,请核对后重新保存");
		}else if(list.size()==1){
			if(!list.get(0).getBankId().equals(entity.getBankId())){
				msg.setSuccess(false);
				msg.setMsg("银行名称重复,请核对后重新保存");
			}
		}
		
		return msg;
	}
	
	public void saveBasBank(BasBank entity){
		if(entity.getBankPid()!=null&&entity.getBankPid().intValue()!=0){
			// The parent must exist, since its code comes through findBasBank.
			entity.setPbankCode(findBasBank(entity.getBankPid()).getBankCode());
		}
		basbankDao.save(entity);
		
	}
	
	public void delBasBank(Long id){
		
		// Hard delete of one row, unlike the IS_USE flag set by delBasBankAndChild.
		basbankDao.deleteById(id);
		
	}
	
	public PageObject PageAll(String search,int page,int rows,String sort,String order) {
		Map<String,Object> params = new HashMap<String,Object>();
		if (!StringUtils.isEmpty(search)) {
			// Search text is upper-cased and wrapped in % wildcards. Empty arguments leave their
			// key out, and page is a zero-based index for PageRequest.of.
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		

		return bSqlHelper.serachPage("base.BasBank.select", params, PageRequest.of(page, rows));
	}
	public void delBasBankAndChild(Long id)
	{
		// The recursive CTE starts at the given bank and keeps adding rows whose BANK_PID is an id
		// already collected, then flags every collected row IS_USE='N'. For bank 5 with children 7
		// and 8, where 8 has child 9, rows 5, 7, 8 and 9 are flagged.
		StringBuilder sql = new StringBuilder();
		
		sql.append("\tUPDATE \tBAS_BANK T \n")
			 .append("\tSET\t\tT.IS_USE='N' \n")
		.append("\tWHERE \tT.BANK_ID in ( WITH recursive temp AS (\r\n")
		.append("\tSELECT\r\n")
		.append("\tA.BANK_ID \r\n")
		.append("FROM\r\n")
		.append("\tBAS_BANK A WHERE A.BANK_ID = ?1\r\n")
		.append("\tUNION ALL\r\n")
		.append("SELECT\r\n")
		.append("\tA.BANK_ID \r\n")
		.append("FROM\r\n")
		.append("\tBAS_BANK A,temp WHERE temp.BANK_ID = A.BANK_PID\r\n")
		.append(")select * from temp ) \n")
		;
		sqlHelper.exeNativeSQL(sql.toString(), new Object[] { id });
	}
	
	public List<ComBoxTreeNode> treeBasBank(Long pid, String bankType, String dataType) {

		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pid",pid);
		if(!StringUtils.isEmpty(bankType)){
			params.put("bankType",bankType);
		}
		if(!StringUtils.isEmpty(dataType)){
			params.put("dataType",dataType);
		}
		List list=bSqlHelper.getMapList("base.BasBank.selectTree", params);
		List<ComBoxTreeNode> nodes = CommTreeUtils.buildTreeNode(list);
		return nodes;
	}
	
	public String BasBankParentName(Long bankid){
		// bankid must not be null, because comparing it with 0 unboxes it.
		if(bankid==0){
			return "";
		}
		BasBank basbank=basbankDao.findById(bankid).orElse(null);
		if(basbank==null){
			return "";
		}else{
			return basbank.getBankAbbr();
		}		
	}
	
	public Object treeBasBankWithDataType(Long pid,String dataType)
	{
		Map<String,Object> params = new HashMap<String,Object>();		
		params.put("pid",pid);
		
		if(!StringUtils.isEmpty(dataType)){
			params.put("dataType",dataType);
		}
		
		
		List list=bSqlHelper.getMapList("base.BasBank.selectTree", params);				
		return CommTreeUtils.buildTreeNode(list);
	}
	
	public Object listBasBank()
	{		
		List list=bSqlHelper.getMapList("base.BasBank.listBasBank", null);				
		return list;
	}
	
	
}
