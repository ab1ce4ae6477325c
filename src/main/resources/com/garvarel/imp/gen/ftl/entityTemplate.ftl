<#-- 实体类：表的每一列一个属性，主键为 String 时用 uuid，否则用以表名命名的 TableGenerator -->
package ${table.baspackEntity};

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.annotations.GenericGenerator;

/**
 * ${table.description}
 * ${table.date}
 */
@Entity
@Table(name = "${table.tablename}")
public class ${table.entityName} {
<#list table.columns as c>

	/** ${c.fieldTitle} */
<#if c.fieldDbName == table.pk>
	@Id
<#if c.fieldType == "String">
	@GenericGenerator(name = "${table.tablename}", strategy = "uuid")
	@GeneratedValue(generator = "${table.tablename}")
<#else>
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "${table.tablename}")
	@TableGenerator(name = "${table.tablename}", allocationSize = 20)
</#if>
</#if>
	@Column(name = "${c.fieldDbName}")
	private ${c.fieldType} ${c.fieldName};
</#list>
<#list table.columns as c>

	public ${c.fieldType} get${c.fieldName?cap_first}() {
		return ${c.fieldName};
	}

	public void set${c.fieldName?cap_first}(${c.fieldType} ${c.fieldName}) {
		this.${c.fieldName} = ${c.fieldName};
	}
</#list>
}
