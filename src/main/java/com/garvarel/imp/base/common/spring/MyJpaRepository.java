/*
 * Repository base class that runs reflection-driven bookkeeping before each save. prepareSave
 * unwraps Hibernate proxies, finds the entity's id getter by asking CommonService for the table's
 * primary key, and stamps modifier and modify time. An empty id sends the entity to prepareInsert,
 * which stamps creator fields and generates a code. For an existing row tied to a process instance
 * it refuses saves when the process is in state 7 or already finished, and it terminates the
 * process when isUse is 'N'. Id getters are cached per class name in a static map shared by every
 * instance.
 */
package com.garvarel.imp.base.common.spring;

import com.garvarel.imp.base.common.util.Reflections;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasProcessForwardingd;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.base.service.CreateCodeService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.Version;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.util.StringUtils;

public class MyJpaRepository<T, ID extends Serializable> extends SimpleJpaRepository<T, ID> {
	private static final Logger logger = LoggerFactory.getLogger(MyJpaRepository.class);

	/**
	 * A ConcurrentHashMap because every repository instance and every saving thread reads and
	 * fills the same cache.
	 */
	private static Map<String, Method> cachedMethod = new ConcurrentHashMap<String, Method>();

	/**
	 * Both services are resolved lazily from SpringContextHolder on first use rather than
	 * injected.
	 */
	private CreateCodeService createCodeService;
	private CommonService commonService;
	@Autowired
	public MyJpaRepository(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
		super(entityInformation, entityManager);
	}

	@Override
	public <S extends T> S save(S entity) {
		prepareSave(entity);
		return super.save(entity);
	}

	public <S extends T> void prepareSave(S entity) {
		// Unproxying first makes getClass and the reflective getters see the real entity class,
		// not the proxy subclass.
		if (entity instanceof HibernateProxy)
			entity = (S) Hibernate.unproxy(entity);

		Class<T> cls = (Class<T>) entity.getClass();

		Method method = findGetIdMethod(cls);
		// Without an id getter the save still goes ahead, but with no auditing, no insert
		// preparation and no workflow checks.
		if (method == null) {
			logger.error("在Class {} 中未找到id字段的get方法，无法进行预处理！请检查Entity设计是否正确！", cls);
			return;
		}
		try {
			Object id = method.invoke(entity);

			// 设置修改人和修改时间
			if (Reflections.getAccessibleField(entity, "modifyAccount") != null) {
				BeanUtils.setProperty(entity, "modifyAccount", SysUtils.getLoginAccountId());
				// 修改时间不是乐观锁版本字段时才设置
				try {
					Method modifyMethod = cls.getMethod("getModifyTime");
					if (!modifyMethod.isAnnotationPresent(Version.class))
						BeanUtils.setProperty(entity, "modifyTime", new Date());
				} catch (Exception e) {
					logger.error("执行反射方法失败！",e);
				}
			}

			// Spring's StringUtils.isEmpty treats null or an empty string as empty, so a null Long
			// id routes the entity to prepareInsert.
			if (StringUtils.isEmpty(id)) {
				prepareInsert(entity);
			} else {

				try {
					ApplicationContext ac = SpringContextHolder.getApplicationContext();

					// BeanUtils throws NoSuchMethodException when the entity has no processinstid,
					// and the catch below then skips all workflow checks.
					String processinstid = BeanUtils.getProperty(entity, "processinstid");

					// Messages, added work items, forwarding records and rollback records are
					// exempt; any other entity bound to a process is rejected when that instance's
					// current state is 7.
					if(!BasMessage.class.isInstance(entity) && !WfWorkitemAdd.class.isInstance(entity)
							 && !BasProcessForwardingd.class.isInstance(entity) && !WfProcessinstRoll.class.isInstance(entity)){
						if(processinstid!=null){
							FlowUtilService fs = ac.getBean(FlowUtilService.class);
							// 判断当前的流程状态
							ProcessInstance p = fs.getProcInstService().findProcessById(Long.parseLong(processinstid));
							if(p!=null && p.getCurrentState() == 7){
								throw new RuntimeException("数据已被其他人员更新，请您刷新页面后重试");
							}
						}
					}
					if (!BasMessage.class.isInstance(entity)
                            && !WfWorkitemAdd.class.isInstance(entity)
                            && !BasProcessForwardingd.class.isInstance(entity)) {
						// Setting isUse to 'N' terminates the linked process. Here
						// WfProcessinstRoll is not exempt, and an entity lacking isUse throws
						// NoSuchMethodException, which also skips the finished-process check
						// below.
						if ("N".equals(BeanUtils.getProperty(entity, "isUse")) && processinstid != null) {
							FlowUtilService fs = ac.getBean(FlowUtilService.class);
							fs.getProcInstService().terminateProcess(Long.parseLong(processinstid));
						}
					}

					//如果当前提交的是终态流程中的实体，则不让提交
					if(processinstid!=null && !BasMessage.class.isInstance(entity)&&!WfWorkitemAdd.class.isInstance(entity) && !BasProcessForwardingd.class.isInstance(entity)){
						// getIfPresent only checks what FINISHED_PROCESS currently holds, so only
						// process ids present there block the save.
						if(FlowUtilService.FINISHED_PROCESS.getIfPresent(Long.parseLong(processinstid)) != null){
							logger.warn("流程已审核完成,重复提交请求，流程id："+processinstid);
							throw new RuntimeException("流程已审核完成，请勿重复提交");
						}
					}
				} catch (NoSuchMethodException e){
					// 实体无processinstid等属性时不做流程检查
				}
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			logger.error("执行反射方法失败！", e);
			// Reflection failures abort the save as a RuntimeException that carries only the
			// original message.
			throw new RuntimeException("保存处理时发生异常："+e.getMessage());
		}

		// 执行预处理结束
	}

	public <S extends T> void prepareInsert(S entity) {

		try {

			// 设置创建人和创建时间
			if (Reflections.getAccessibleField(entity, "createAccount") != null) {
				BeanUtils.setProperty(entity, "createAccount", SysUtils.getLoginAccountId());
				// 设置创建时间
				BeanUtils.setProperty(entity, "createTime", new Date());
			}
		} catch (Exception e) {
			logger.error("创建人创建时间注入失败！");
		}

		// 生成编码
		if (createCodeService == null) {
			// The service is looked up once and then reused by this repository instance.
			createCodeService = SpringContextHolder.getBean(CreateCodeService.class);
		}
		createCodeService.createCode(entity);

	}

	public static String getColumnName(Class<?> classtype, Class<? extends Annotation> annotationType) {
		Method[] methods = classtype.getMethods();
		String columnName = "";
		for (Method method : methods) {
			if (method.isAnnotationPresent(annotationType)) {
				Column columnAnno = method.getAnnotation(Column.class);
				if (columnAnno != null) {
					columnName = columnAnno.name();
					return columnName;
				}
			}
		}
		logger.error("在{}中找不到同时带有{}注解和Column注解的字段！", classtype.getName(),annotationType.getName());
		return columnName;
	}

	private Method findGetIdMethod(Class<?> cls) {
		String className = cls.getName();
		Method method = cachedMethod.get(className);
		if (method != null) {
			logger.debug("找到方法缓存：{}",method.getName());
			return method;
		} else {
			if(commonService==null)
				commonService = SpringContextHolder.getBean(CommonService.class);
			// Asks CommonService for the primary key of the table named after the class via the
			// underscore conversion, turns that column back into a property name and lowercases
			// it. For a property recId this gives 'recid', which matches getRecId once its name is
			// lowercased below.
			String primeryKeyName = DBPropertyUtil.columnToProperty2(commonService.getPK(DBPropertyUtil.underscoreName(cls.getSimpleName()))).toLowerCase();

			Method[] methods = cls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				method = methods[i];
				if (("get" + primeryKeyName).equals(method.getName().toLowerCase())) {
					// 加入缓存
					cachedMethod.put(className, method);
					return method;
				}
			}
		}
		return null;
	}

}
