package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.ViewBasOrgDept;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Read-only lookups on the org/dept view, keyed by the node id.
 */
public interface ViewBasOrgDeptDao extends JpaRepository<ViewBasOrgDept, Long>{

}
