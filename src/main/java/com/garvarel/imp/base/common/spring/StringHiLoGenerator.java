package com.garvarel.imp.base.common.spring;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.MultipleHiLoPerTableGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.LongType;
import org.hibernate.type.Type;

/**
 * The hi/lo numbers of hibernate_sequences that @TableGenerator gives (legacy mappings), for a
 * key kept as text: the number written out.
 */
public class StringHiLoGenerator extends MultipleHiLoPerTableGenerator {

	@Override
	public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) {
		super.configure(LongType.INSTANCE, params, serviceRegistry);
	}

	@Override
	public synchronized Serializable generate(SharedSessionContractImplementor session, Object obj) {
		return super.generate(session, obj).toString();
	}
}
