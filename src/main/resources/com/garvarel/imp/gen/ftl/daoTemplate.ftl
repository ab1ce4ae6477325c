<#list table.columns as c><#if c.fieldDbName == table.pk><#assign pkType = c.fieldType></#if></#list>
package ${table.baspackDao};

import ${table.baspackEntity}.${table.entityName};

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * ${table.description}
 */
public interface ${table.entityName}Dao extends JpaRepository<${table.entityName}, ${pkType!"Long"}> {
}
