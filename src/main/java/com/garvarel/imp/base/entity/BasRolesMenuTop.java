/*
 * JPA entity for one row of BAS_ROLES_MENU_TOP, tying a model and an account to a single menu;
 * BasRolesMenuTopService keeps one such row per chosen menu and looks them up by model and
 * account. Mapping annotations sit on the getters, so the provider reads and writes state through
 * these accessors rather than the fields.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "BAS_ROLES_MENU_TOP")
public class BasRolesMenuTop implements Serializable {

        // Fields

        /**
         * menu_top_id
         */
        private Long menuTopId;
        /**
         * 模块ID
         */
        private Long modelId;
        /**
         * 用户ID
         */
        private Long accountId;
        /**
         * 菜单ID
         */
        private Long menuId;

        // Constructors

        /** default constructor */
        public BasRolesMenuTop() {
        }

        // Property accessors

        @Id
        @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_MENU_TOP")
        @TableGenerator(name = "BAS_ROLES_MENU_TOP", allocationSize = 20)
        @Column(name = "MENU_TOP_ID", unique = false, nullable = false, precision = 10, scale = 0, length = 22)
        public Long getMenuTopId() {
                return this.menuTopId;
        }

        /**
         * New rows can leave this unset, since the table generator fills it on persist and
         * reserves ids in blocks of 20, so saved ids can skip values.
         */
        public void setMenuTopId(Long menuTopId) {
                this.menuTopId = menuTopId;
        }

        /**
         * Unlike the id, this and the two columns below are nullable, so the database accepts a
         * row with any of them missing.
         */
        @Column(name = "MODEL_ID", unique = false, nullable = true, precision = 10, scale = 0, length = 22)
        public Long getModelId() {
                return this.modelId;
        }

        public void setModelId(Long modelId) {
                this.modelId = modelId;
        }

        @Column(name = "ACCOUNT_ID", unique = false, nullable = true, precision = 10, scale = 0, length = 22)
        public Long getAccountId() {
                return this.accountId;
        }

        public void setAccountId(Long accountId) {
                this.accountId = accountId;
        }

        @Column(name = "MENU_ID", unique = false, nullable = true, precision = 10, scale = 0, length = 22)
        public Long getMenuId() {
                return this.menuId;
        }

        public void setMenuId(Long menuId) {
                this.menuId = menuId;
        }

}
