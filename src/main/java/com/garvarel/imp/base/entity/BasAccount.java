/*
 * Maps each BAS_ACCOUNT row to one JPA entity: the local subject fields come first, then a flat
 * copy of the finance system's subject columns under their source names. Fields declared here
 * carry no logic. lombok writes the getters and setters at compile time, and JPA fills the fields
 * directly because the mapping annotations sit on them. Ids come from a table-backed generator,
 * and the two source timestamps share one seconds-level pattern for input and JSON output.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 会计科目：F 开头的字段为财务系统科目表同步来的原值；账簿(PK_GLORGBOOK)内按科目编码分级成树，
 * 编码去掉末3位即上级编码。字段多，存取方法由 lombok 生成；原值中的主键类字段限长44、标志类限长20，
 * 使整行不超过 MySQL/MariaDB 65535 字节的行长上限(utf8mb4)。
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ACCOUNT")
public class BasAccount extends BaseEntity {

	/**
	 * The JPA table generator named BAS_ACCOUNT hands out ids in blocks: with allocationSize 20,
	 * one update of the generator table reserves 20 values that are then given out in memory. Ids
	 * stay unique but can skip numbers, for example when a restart drops the unused rest of a
	 * block.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ACCOUNT")
	@TableGenerator(name = "BAS_ACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 主键
	@Column(name = "ORG_ID")
	private Long orgId; // 所属单位
	/**
	 * The book key is a Long, while the source system's own keys below are held as 44-character
	 * strings; this class does not convert one kind of key into the other.
	 */
	@Column(name = "PK_GLORGBOOK")
	private Long pkGlorgbook; // 账簿(单位)
	@Column(name = "PK_SUBJTYPE")
	private String pkSubjtype; // 科目类型(B_FM_ACCOUNT_TYPE)
	/**
	 * Columns declared without a length, like the codes and names here and the language variants
	 * below, get the JPA default of 255 characters when the schema is generated from these
	 * mappings.
	 */
	@Column(name = "SUBJCODE")
	private String subjcode; // 科目编码
	@Column(name = "SUBJNAME")
	private String subjname; // 科目名称
	@Column(name = "DISPNAME")
	private String dispname; // 科目显示名称(含上级)
	@Column(name = "REMARK")
	private String remark; // 备注
	// 以下为财务系统科目表原值
	@Column(name = "FID", length = 44)
	private String fid;
	/**
	 * Number and help code get 80 characters, wider than the 44 used for the source's key columns
	 * and the 20 used for its flags.
	 */
	@Column(name = "FNUMBER", length = 80)
	private String fnumber;
	@Column(name = "FNAME_L1")
	private String fnameL1;
	@Column(name = "FNAME_L2")
	private String fnameL2;
	@Column(name = "FNAME_L3")
	private String fnameL3;
	@Column(name = "FDISPLAYNAME_L1")
	private String fdisplaynameL1;
	@Column(name = "FDISPLAYNAME_L2")
	private String fdisplaynameL2;
	@Column(name = "FDISPLAYNAME_L3")
	private String fdisplaynameL3;
	@Column(name = "FSIMPLENAME")
	private String fsimplename;
	@Column(name = "FDESCRIPTION_L1")
	private String fdescriptionL1;
	@Column(name = "FDESCRIPTION_L2")
	private String fdescriptionL2;
	@Column(name = "FDESCRIPTION_L3")
	private String fdescriptionL3;
	@Column(name = "FLONGNAME_L1")
	private String flongnameL1;
	@Column(name = "FLONGNAME_L2")
	private String flongnameL2;
	@Column(name = "FLONGNAME_L3")
	private String flongnameL3;
	@Column(name = "FLONGNUMBER")
	private String flongnumber;
	@Column(name = "FHELPCODE", length = 80)
	private String fhelpcode;
	/**
	 * The level fields are Integer rather than int, so a row with no level stores NULL instead of
	 * becoming 0; code reading them must allow for null.
	 */
	@Column(name = "FLEVEL")
	private Integer flevel;
	@Column(name = "FGLEVEL")
	private Integer fglevel;
	/**
	 * Yes/no style source columns such as this leaf flag are kept as short strings, not booleans,
	 * so their stored text is never converted to a boolean type.
	 */
	@Column(name = "FISLEAF", length = 20)
	private String fisleaf;
	@Column(name = "FPARENTID", length = 44)
	private String fparentid;
	@Column(name = "FUPPERID", length = 44)
	private String fupperid;
	@Column(name = "FPARENTAAID", length = 44)
	private String fparentaaid;
	@Column(name = "FACCOUNTID", length = 44)
	private String faccountid;
	@Column(name = "FACCOUNTTABLEID", length = 44)
	private String faccounttableid;
	@Column(name = "FACCOUNTTYPEID", length = 44)
	private String faccounttypeid;
	@Column(name = "FCOMPANYID", length = 44)
	private String fcompanyid;
	@Column(name = "FCONTROLUNITID", length = 44)
	private String fcontrolunitid;
	@Column(name = "FCURRENCYID", length = 44)
	private String fcurrencyid;
	@Column(name = "FACCTCURRENCY", length = 44)
	private String facctcurrency;
	@Column(name = "FDC", length = 20)
	private String fdc;
	@Column(name = "FPLTYPE", length = 20)
	private String fpltype;
	@Column(name = "FISCHANGECURRENCY", length = 20)
	private String fischangecurrency;
	@Column(name = "FISCASHEQUIVALENT", length = 20)
	private String fiscashequivalent;
	@Column(name = "FISCOUNTACCRUAL", length = 20)
	private String fiscountaccrual;
	@Column(name = "FACCRUALPER", length = 20)
	private String faccrualper;
	@Column(name = "FISQTY", length = 20)
	private String fisqty;
	@Column(name = "FMEASUREUNITGROUPID", length = 44)
	private String fmeasureunitgroupid;
	@Column(name = "FMEASUREUNITID", length = 44)
	private String fmeasureunitid;
	@Column(name = "FAC", length = 20)
	private String fac;
	@Column(name = "FCONTROL", length = 20)
	private String fcontrol;
	@Column(name = "FCONTROLLEVEL")
	private Integer fcontrollevel;
	@Column(name = "FCAA", length = 20)
	private String fcaa;
	@Column(name = "FGAA", length = 20)
	private String fgaa;
	@Column(name = "FISBANK", length = 20)
	private String fisbank;
	@Column(name = "FISCASH", length = 20)
	private String fiscash;
	@Column(name = "FHASUSERPROPERTY", length = 20)
	private String fhasuserproperty;
	@Column(name = "FISALLOWCA", length = 20)
	private String fisallowca;
	@Column(name = "FISUPPERALLOWCA", length = 20)
	private String fisupperallowca;
	@Column(name = "FISSELFFREEZE", length = 20)
	private String fisselffreeze;
	@Column(name = "FISPARENTFREEZE", length = 20)
	private String fisparentfreeze;
	@Column(name = "FISGFREEZE", length = 20)
	private String fisgfreeze;
	@Column(name = "FISCFREEZE", length = 20)
	private String fiscfreeze;
	@Column(name = "FREFID", length = 44)
	private String frefid;
	@Column(name = "FISOUTDAILYACCOUNT", length = 20)
	private String fisoutdailyaccount;
	@Column(name = "FACNOTICE", length = 20)
	private String facnotice;
	@Column(name = "FBW", length = 20)
	private String fbw;
	@Column(name = "FMAINCASHFLOWITEMID", length = 44)
	private String fmaincashflowitemid;
	@Column(name = "FATTCASHFLOWITEMID", length = 44)
	private String fattcashflowitemid;
	@Column(name = "FBORROWERMAINCASHFLOWITEMID", length = 44)
	private String fborrowermaincashflowitemid;
	@Column(name = "FBORROWERATTCASHFLOWITEMID", length = 44)
	private String fborrowerattcashflowitemid;
	@Column(name = "FLENDERMAINCASHFLOWITEMID", length = 44)
	private String flendermaincashflowitemid;
	@Column(name = "FLENDERATTCASHFLOWITEMID", length = 44)
	private String flenderattcashflowitemid;
	@Column(name = "FCREATORID", length = 44)
	private String fcreatorid;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "FCREATETIME")
	private Date fcreatetime;
	@Column(name = "FLASTUPDATEUSERID", length = 44)
	private String flastupdateuserid;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "FLASTUPDATETIME")
	private Date flastupdatetime;
}
