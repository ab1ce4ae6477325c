/*
 * Spring Data JPA repository for group membership rows, with a derived single-row lookup by group
 * and account and a bulk delete by group and account list.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasUserGroupMember;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUserGroupMemberDao extends JpaRepository<BasUserGroupMember, Long> {

        public BasUserGroupMember findByUserGroupIdAndAccountId(Long userGroupId, Long accountId);

        public List<BasUserGroupMember> deleteByUserGroupIdAndAccountIdIn(Long userGroupId, List<Long> accountList);
}
