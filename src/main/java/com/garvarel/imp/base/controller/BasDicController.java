/*
 * Serves the code dictionary: paged listing and editing of entries, plus many read endpoints that
 * turn a type code into combo-box lists or trees. getDicCombo chooses between tree and flat list
 * from the type's dataAttr, and userEditDic uses the same field to choose between the tree and
 * grid editors. Most read endpoints delegate to CommonService. A few build their result here: the
 * rooted tree, the single-node tree for a given detail id, and the option list from BuildItemEnum.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasDicType;
import com.garvarel.imp.base.service.BasDicService;
import com.garvarel.imp.base.service.BasDicTypeService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.common.BuildItemEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码字典控制器
 */
@Controller
@RequestMapping(value = "/dic")
public class BasDicController extends BaseController{

	@Autowired
	private CommonService comService;
	
	@Autowired
    private BasDicService dicService;
	
	@Autowired
	private BasDicTypeService dicTypeService;
	/**
	 * 分页查询
	 * 
	 * @param typeId
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/getalltype", method = RequestMethod.POST)
	@ResponseBody
	public Object getAllType(Long typeId, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {	
		
		// typeId may be null; search defaults to "", page to 1 and rows to 50.
		return dicService.PageAll(typeId,search,page,rows);
	}
	/**
	 * 查询代码字典
	 * 
	 * @param dicId
	 * @return
	 */
	@RequestMapping("/findDic")
	@ResponseBody
	public Object findDic(Long dicId){		
		return dicService.findDic(dicId);
	}
	
	@RequestMapping("/findDicDB")
	@ResponseBody
	public Object findDicDB(Long dicId){		
		return dicService.findDicDB(dicId);
	}
	
	/**
	 * 保存字典表
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveDic")
	@ResponseBody
	public Object saveDic(BasDic entity){
		// All four text fields are trimmed before the duplicate check, so " A01 " and "A01" count
		// as the same code. If any of them is null, a NullPointerException is thrown before
		// anything is saved.
		entity.setDicCode(entity.getDicCode().trim());
		entity.setDicName(entity.getDicName().trim());
		entity.setDicText(entity.getDicText().trim());
		entity.setDicValue(entity.getDicValue().trim());
		// The check's JsonMsg is what the client receives; when it reports failure the entry is
		// not saved and that message is returned unchanged.
		JsonMsg msg = dicService.checkRepeat(entity);
		if(msg.isSuccess()) {
			
			// A missing default flag is stored as 0 rather than null.
			if(entity.getIsDefault() == null) {
				entity.setIsDefault(0l);
			}
			dicService.saveDic(entity);
			msg.setO(entity);
		}
		return msg;
	}
	
	/**
	 * 根据字典id删除数据
	 * 
	 * @param dicids
	 * @return
	 */
	@RequestMapping(value = "/delDic", method = RequestMethod.GET)
	@ResponseBody
	public Object delDic(String dicids){
		dicService.delDic(dicids);	
		return new JsonMsg(true, "操作成功");
	}
	
	/**
	 * 得到所有的字典类型组合框
	 * @return
	 */
	@RequestMapping("/alldiccode")
	@ResponseBody
	public List<ComboxNode> getAllDicCode(){
		
		return comService.getAllDicCode();
	}
	
	/**
	 * 根据类型编码得到组合框
	 * @param typeCode 类型编码
	 * @return
	 */
	@RequestMapping("/dic")
	@ResponseBody
	public Object getDicCombo(String typeCode){
		BasDicType type=dicTypeService.findByDicCode(typeCode);
		// An unknown type code (a null type) falls back to the flat combo list; only a dataAttr of
		// exactly "tree" selects the tree.
		return type!=null&&"tree".equals(type.getDataAttr())?comService.getDicComboTree(typeCode):comService.getDicCombo(typeCode);
	}
	
	// 带根节点的字典树
	@RequestMapping("/getDicComboTreeWithId")
	@ResponseBody
	public Object getDicComboTreeWithId(String typeCode){
		// Wraps the service's nodes under one root with a null id. The root's text is the type's
		// dicName, or null for an unknown code, so the result is always a one-element list.
		List<ComBoxTreeNode> list = new ArrayList<>();
		List<ComBoxTreeNode> child = comService.getDicComboTreeWithId(typeCode);
		ComBoxTreeNode root = new ComBoxTreeNode();
		BasDicType type = dicTypeService.findByDicCode(typeCode);
		root.setId(null);
		root.setText(type != null ? type.getDicName() : null);
		root.setChildren(child);
		list.add(root);
		return list;
	}

    // 不带根节点的字典树
    @RequestMapping("/getDicComboTreeWithIdWithOutRoot")
    @ResponseBody
    public Object getDicComboTreeWithIdWithOutRoot(String typeCode){		
        return comService.getDicComboTreeWithId(typeCode);
    }
	
	
	@RequestMapping("/dicTree")
	@ResponseBody
	public Object dicTree(String typeCode,String detailId){
		// A non-empty detailId other than the literal text "null" returns only that node,
		// pre-checked, with its text from the cache. For example, detailId "5" yields one node
		// with id "5" and checked true. Any other detailId returns the full tree.
		if(StringUtils.isNotEmpty(detailId) && !detailId.equals("null")){
			List<ComBoxTreeNode> list = new ArrayList<>();
			ComBoxTreeNode root = new ComBoxTreeNode();
			root.setId(detailId.toString());
			root.setText(MemCache.getDicText(typeCode, detailId));
			root.setChecked(true);
			
			list.add(root);
			return list;
		}
		return comService.getDicComboTree(typeCode);
	}
	
	/**
	 * 根据类型编码和包含值得到部分组合框
	 * @param typeCode 类型编码
	 * @param includeValue
	 * @return
	 */
	@RequestMapping("/dicPart")
	@ResponseBody
	public List<ComboxNode> getDicComboPart(String typeCode,String includeValue){
		return comService.getDicComboWithPart(typeCode, includeValue);
	}
	
	@RequestMapping("/dicdefault")
	@ResponseBody
	public List<ComboxNode> getDicComboWithDefault(String typeCode){
		return comService.getDicComboWithDefault(typeCode);
	}
	
	@RequestMapping("/findPayAndReceiveBills")
	@ResponseBody
	public List<ComboxNode> findPayAndReceiveBills(){
		return comService.findPayAndReceiveBills();
	}
	/**
	 * 根据类型编码得到组合框,包括默认值全部
	 * @param typeCode 类型编码
	 * @return
	 */
	@RequestMapping("/dicwithall")
	@ResponseBody
	public List<ComboxNode> getDicComboWithAll(String typeCode){
		
		return comService.getDicComboWithAll(typeCode);
	}
	
	/**
	 * 根据类型编码得到组合框,包括默认值无
	 * @param typeCode 类型编码
	 * @return
	 */
	@RequestMapping("/dicempty")
	@ResponseBody
	public List<ComboxNode> getDicComboWithEmpty(String typeCode){
		
		return comService.getDicComboWithEmpty(typeCode);
	}
	
	/**
	 *  获取几个字典值文本
	 * @param dicType
	 * @return
	 */
	@RequestMapping(value="/dics",method=RequestMethod.POST)
	@ResponseBody
	public Object getDictionaryOfTypes(String dicType){
		
		// Splits a comma-separated list, so "A,B," becomes ["A","B"] because split drops trailing
		// empty parts; a null dicType throws a NullPointerException.
		String[]  types=dicType.split(",");
		return comService.getDictionary(types);
	}
	
	
	@RequestMapping(value="/multdics",method=RequestMethod.POST)
	@ResponseBody
	public Object multdics(String dicType){
		String[]  types=dicType.split(",");
		return comService.multdics(types);
	}
	
	
	/**
	 * 获取顶层字典数据
	 * @param typeCode
	 * @return
	 */
	@RequestMapping(value="/findTop")
	@ResponseBody
	public List<ComboxNode> getTopData(String typeCode){
		return comService.getTopData(typeCode);
	}
	
	@RequestMapping(value="/getEnumType")
	@ResponseBody
	public Object getEnumType(String type){//item,panel,formtype
		
		// Each of the three recognized types builds the same list from BuildItemEnum; any other or
		// null type yields an empty list.
		List<ComboxNode> list=new ArrayList<ComboxNode>();
		if("item".equals(type)){
			for(BuildItemEnum value: BuildItemEnum.values()){
				list.add(new ComboxNode(value.getName(), value.getValue()));
			}
		}else if("panel".equals(type)){
			for(BuildItemEnum value: BuildItemEnum.values()){
				list.add(new ComboxNode(value.getName(), value.getValue()));
			}
		}else if("formtype".equals(type)){
			for(BuildItemEnum value: BuildItemEnum.values()){
				list.add(new ComboxNode(value.getName(), value.getValue()));
			}
		}		
		return list;
	}
	
	@RequestMapping(value="/findByDicCodeAndValue")
	@ResponseBody
	public Object findByDicCodeAndValue(String dicCode,String dicValue){
		JsonMsg msg = new JsonMsg();
		List<BasDic> byDicCodeAndValue = dicService.findByDicCodeAndValue(dicCode, dicValue);
		// Only the first match's text is returned; no match gives success set to false with no
		// payload.
		if(!byDicCodeAndValue.isEmpty()) {
			msg.setO(byDicCodeAndValue.get(0).getDicText());
		} else {
			msg.setSuccess(false);
		
		}
		return msg;
	}
	
	/**
	 * 分页查询
	 */
	@RequestMapping(value = "/findDicByDicCode", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMenuButton(@RequestParam(value = "menuid", defaultValue = "0", required = true) Long menuid, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String dicCode) {		
		
		// menuid defaults to 0 when absent.
		return dicService.PageDicByDicCode(menuid,page,rows,dicCode);
	}
	
	/**
	 * 
	 * 用户可编辑字典管理
	 */
	@RequestMapping(value="/userEditDic")
	public Object userEditDic(Long dicTypeId,Model model){
		
		// An unknown dicTypeId gives a null type and a NullPointerException here. The model
		// attributes are set before the access check, so the 403 page receives them too.
		BasDicType type = dicTypeService.findBasDicType(dicTypeId);
		model.addAttribute("dicCode", type.getDicCode());
		model.addAttribute("type",type);
		// Only types whose userEdit is exactly "Y" open an editor: tree types get the tree editor,
		// all others the grid editor.
		if(!"Y".equals(type.getUserEdit())) {
			return "/error/403";
		}
		return "tree".equals(type.getDataAttr()) ? "/base/userEditDic" : "/base/userEditDicGrid";
	}
}
